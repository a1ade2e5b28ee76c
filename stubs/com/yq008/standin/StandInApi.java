/*
 * Answers each named API method from the request's JSON fields, keeping all state in in-memory
 * maps and lists that the constructor seeds with fixed catalogues. Every request goes through the
 * synchronized call(), which first looks up the user by user_id, the car by car_id and the car by
 * machine_sid, then switches on the method name. Each reply is built with ok or fail, which carry
 * status 1 or 0 and a message. Users and cars are joined by link rows whose is_master value ("1"
 * to "4") decides rights and validity, and codes from sendCode are consumed by later calls. The
 * constructor does not set the vehicle field, so it must be assigned before CarStationList,
 * CarFlash or moduleRestart run.
 */
package com.yq008.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN (not the real backend): the methods of the app's API endpoint, answered from the
 * request and an in-memory store (users, SMS codes, cars, user-car links, schedules, messages,
 * orders, settings, leads) seeded with small catalogues (brands, agents, shops, lists, notes,
 * packages, setting definitions, firmware). Every scalar is a JSON string, as the app casts them.
 * Payments and value-added cards never succeed here (a billing stand-in answers unpaid).
 */
final class StandInApi {

    static final long DAY = 24 * 3600;
    final String host;
    final SecureRandom random = new SecureRandom();
    StandInVehicle vehicle;
    private int seq = 1000;

    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, JSONObject> cars = new LinkedHashMap<>();
    final List<JSONObject> links = new ArrayList<>();
    final Map<String, String> codes = new LinkedHashMap<>();
    final Map<String, JSONObject> borrowCodes = new LinkedHashMap<>();
    final Map<String, JSONObject> weeks = new LinkedHashMap<>();
    final List<JSONObject> messages = new ArrayList<>();
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    final Map<String, Map<String, String>> setupValues = new LinkedHashMap<>();
    final List<JSONObject> leads = new ArrayList<>();
    final Map<String, byte[]> files;

    // catalogues
    final List<JSONObject> brands = new ArrayList<>(), models = new ArrayList<>(), agents = new ArrayList<>(),
            shops = new ArrayList<>(), packages = new ArrayList<>(), firmware = new ArrayList<>(),
            setupDefs = new ArrayList<>(), instructs = new ArrayList<>(), params = new ArrayList<>(),
            notes = new ArrayList<>(), releases = new ArrayList<>();

    StandInApi(String host, Map<String, byte[]> files) {
        this.host = host;
        this.files = files;
        seed();
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject row(String... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put(kv[i], kv[i + 1]);
        }
        return o;
    }

    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            o.put(k, src.getString(k) == null ? "" : src.getString(k));
        }
        return o;
    }

    static String p(JSONObject d, String key) {
        String v = d.getString(key);
        return v == null ? "" : v;
    }

    static JSONObject ok(String msg) {
        JSONObject r = new JSONObject(true);
        r.put("status", 1);
        r.put("msg", msg);
        return r;
    }

    static JSONObject fail(String msg) {
        JSONObject r = new JSONObject(true);
        r.put("status", 0);
        r.put("msg", msg);
        return r;
    }

    static JSONObject ok(String msg, Object data) {
        JSONObject r = ok(msg);
        r.put("data", data);
        return r;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    synchronized String id() {
        return String.valueOf(++seq);
    }

    String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02X", random.nextInt(256)));
        }
        return sb.toString();
    }

    String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : "http://" + host + path;
    }

    JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (u.getString("phone").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    JSONObject carBySid(String sid) {
        for (JSONObject c : cars.values()) {
            if (c.getString("machine_sid").equals(sid)) {
                return c;
            }
        }
        return null;
    }

    JSONObject link(String userId, String carId) {
        for (JSONObject l : links) {
            if (l.getString("user_id").equals(userId) && l.getString("car_id").equals(carId)) {
                return l;
            }
        }
        return null;
    }

    JSONObject linkById(String userCarId) {
        for (JSONObject l : links) {
            if (l.getString("user_car_id").equals(userCarId)) {
                return l;
            }
        }
        return null;
    }

    JSONObject master(String carId) {
        for (JSONObject l : links) {
            if (l.getString("car_id").equals(carId) && l.getString("is_master").equals("1")) {
                return l;
            }
        }
        return null;
    }

    List<JSONObject> linksOf(String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : links) {
            if (l.getString(key).equals(value)) {
                out.add(l);
            }
        }
        return out;
    }

    JSONObject addLink(String userId, String carId, String isMaster, long start, long end) {
        JSONObject l = link(userId, carId);
        if (l == null) {
            l = row("user_car_id", id(), "user_id", userId, "car_id", carId);
            links.add(l);
        }
        JSONObject u = users.get(userId);
        l.put("is_master", isMaster);
        l.put("start_time", String.valueOf(start));
        l.put("end_time", String.valueOf(end));
        l.put("set_app_style_id", u == null ? "1" : u.getString("set_app_style_id"));
        return l;
    }

    boolean codeOk(String phone, String code) {
        return code.length() > 0 && code.equals(codes.get(phone));
    }

    JSONObject newUser(String phone, String password) {
        String uid = id();
        JSONObject u = row("user_id", uid, "phone", phone, "password", password, "username", "", "sex", "1",
                "card_id", "", "address", "", "avatar", "", "sign_lock", "0", "is_receive_sms", "1",
                "user_type", "0", "set_app_style_id", "1");
        users.put(uid, u);
        return u;
    }

    JSONObject newCar(String sid, String simNumber, String simPassword) {
        String cid = id();
        if (sid.isEmpty()) {
            sid = String.valueOf(86000000 + Integer.parseInt(cid));
        }
        if (simNumber.isEmpty()) {
            simNumber = "1440000" + cid.substring(cid.length() - 4);
        }
        JSONObject c = row("id", cid, "machine_sid", sid, "sim_number", simNumber,
                "sim_password", simPassword.isEmpty() ? "123456" : simPassword, "car_number", "", "brand_id", "",
                "model_id", "", "factory_date", "", "frame_number", "", "drive_model", "1", "machine_coding", "",
                "warn_phone", "", "lock_down", "0", "lock_up", "0", "pre_time", "10", "voltage", "11.9",
                "door_set", "0", "sp_sn", "", "agents_sn", "", "cshop_id", "", "record_type", "1",
                "is_maintain", "0", "is_gps", "1", "is_message", "1",
                "valid_time", String.valueOf(now() + 365 * DAY), "bluetooth_type", "1",
                "user_code", hex(4), "user_code_time", String.valueOf(now()), "user_code_update", "0",
                "bluenotice", "1", "bluepass", "123456", "root_secret", hex(16), "fk_company_id", "33",
                "cheji_token", hex(4), "bluetooth_1", "");
        if (sid.startsWith("5")) { // here a device number starting with 5 is a seed (family B) BLE module
            c.put("bluetooth_type", "4");
            c.put("fk_company_id", "5");
        }
        cars.put(cid, c);
        return c;
    }

    String nameOf(List<JSONObject> list, String key, String value, String nameKey) {
        for (JSONObject o : list) {
            if (o.getString(key).equals(value)) {
                return o.getString(nameKey);
            }
        }
        return "";
    }

    JSONObject carRow(JSONObject l) {
        JSONObject c = cars.get(l.getString("car_id"));
        JSONObject o = pick(c, "id", "machine_sid", "car_number", "sim_number", "sim_password", "is_gps",
                "is_message", "valid_time", "bluetooth_type", "user_code", "user_code_time", "user_code_update",
                "bluenotice", "bluepass", "root_secret", "fk_company_id", "is_maintain", "cheji_token");
        String master = l.getString("is_master");
        o.put("is_master", master);
        o.put("user_car_id", l.getString("user_car_id"));
        o.put("end_time", l.getString("end_time"));
        o.put("is_borrowcar", master.equals("3") ? "1" : "0");
        long until = master.equals("3") || master.equals("4") ? Long.parseLong(l.getString("end_time"))
                : Long.parseLong(c.getString("valid_time"));
        long left = until - now();
        o.put("valid_status_set", left <= 0 ? "0" : left < 30 * DAY ? "2" : "1");
        o.put("valid_status_label", left <= 0 ? "已过期" : left < 30 * DAY ? "即将到期" : "正常");
        o.put("set_app_style_id", l.getString("set_app_style_id"));
        JSONArray styles = new JSONArray();
        for (int i = 1; i <= 8; i++) {
            JSONObject st = row("id", "" + i, "style_name", "样式" + i);
            st.put("carset_app_sytle", i); // the style list's one number: ViewStyleAdapter casts it to Integer
            styles.add(st);
        }
        o.put("app_style_list", styles);
        return o;
    }

    JSONObject carInfo(JSONObject c) {
        JSONObject o = pick(c, "agents_sn", "id", "brand_id", "model_id", "car_number", "factory_date",
                "frame_number", "drive_model", "machine_coding", "machine_sid", "sim_number", "warn_phone",
                "sim_password", "lock_down", "lock_up", "pre_time", "voltage", "door_set", "sp_sn", "record_type",
                "is_maintain", "bluetooth_1");
        o.put("brand_name", nameOf(brands, "id", c.getString("brand_id"), "brand_name"));
        o.put("model_name", modelName(c.getString("model_id")));
        o.put("cshop_name", nameOf(shops, "sp_sn", c.getString("sp_sn"), "cshop_name"));
        return o;
    }

    String modelName(String modelId) {
        for (JSONObject m : models) {
            if (m.getString("id").equals(modelId)) {
                return m.getString("model_name");
            }
            for (Object s : m.getJSONArray("son")) {
                if (((JSONObject) s).getString("id").equals(modelId)) {
                    return m.getString("model_name") + " " + ((JSONObject) s).getString("model_name");
                }
            }
        }
        return "";
    }

    static JSONArray array(List<JSONObject> list) {
        return new JSONArray(new ArrayList<Object>(list));
    }

    List<JSONObject> byKey(List<JSONObject> list, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) {
            if (value.equals(o.getString(key))) {
                out.add(o);
            }
        }
        return out;
    }

    JSONObject listReply(List<JSONObject> rows, String emptyMsg) {
        return rows.isEmpty() ? fail(emptyMsg) : ok("获取成功", array(rows));
    }

    void addMessage(String sid, String frame, boolean warn) {
        messages.add(0, row("machine_sid", sid, "message", frame, "adddate",
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()), // the lists show it as it comes
                "is_warn", warn ? "2" : "1"));
    }

    // ---------------------------------------------------------------- the methods

    synchronized JSONObject call(String method, JSONObject d, String clientVersion) {
        JSONObject u = users.get(p(d, "user_id"));
        JSONObject c = cars.get(p(d, "car_id"));
        JSONObject cs = carBySid(p(d, "machine_sid"));
        switch (method) {
            // ---- account
            case "userLogin": {
                JSONObject lu = userByPhone(p(d, "phone"));
                if (lu == null) return fail("该手机号未注册");
                if (!lu.getString("password").equals(p(d, "password"))) return fail("密码错误");
                JSONObject r = ok("登录成功");
                r.put("user_id", lu.getString("user_id"));
                r.put("user_type", lu.getString("user_type"));
                r.put("avatar", url(lu.getString("avatar")));
                r.put("systemtime", String.valueOf(now()));
                r.put("data", row("update_style", "1",
                        "user_car_list_count", String.valueOf(linksOf("user_id", lu.getString("user_id")).size()),
                        "token", hex(8), "set_app_style_id", lu.getString("set_app_style_id"),
                        "server_url", url("/Home/Index/service.html"), "shop_url", url("/Home/Index/shop.html")));
                JSONObject task = row("func_no", "1001", "func_method_url", url("/index.php?s=/Home/Api/index"),
                        "func_method", "moduleRestart", "func_value", "", "prompt_msg", "确定要重启车机模块吗？",
                        "menu_name", "重启车机模块");
                task.put("func_value_field", JSONArray.parseArray("[\"restart\"]"));
                JSONObject page = row("func_no", "2001", "func_method_url", "", "func_method", "",
                        "func_value", url("/Home/Index/help.html"), "prompt_msg", "", "menu_name", "使用帮助"); // another func_no: Other1 opens func_value as a page
                JSONObject menu = row("menu_name", "车机维护");
                menu.put("list", new JSONArray(java.util.Arrays.asList(task, page)));
                r.put("system_menu", new JSONArray(java.util.Collections.singletonList(menu)));
                return r;
            }
            case "userRegister": {
                String phone = p(d, "phone");
                if (!phone.matches("\\d{11}")) return fail("手机号格式错误");
                if (userByPhone(phone) != null) return fail("该手机号已注册");
                if (!codeOk(phone, p(d, "code"))) return fail("验证码错误");
                if (p(d, "password").length() < 6 || !p(d, "password").equals(p(d, "confirm_password")))
                    return fail("两次输入的密码不一致");
                JSONObject nu = newUser(phone, p(d, "password"));
                for (String k : new String[]{"area", "province", "city", "district", "country", "location"}) {
                    nu.put(k, p(d, k));
                }
                codes.remove(phone);
                JSONObject r = ok("注册成功");
                r.put("user_id", nu.getString("user_id"));
                return r;
            }
            case "phoneIsUsed":
                return userByPhone(p(d, "phone")) == null ? ok("手机号可以使用") : fail("该手机号已注册");
            case "sendCode": {
                if (!p(d, "phone").matches("\\d{11}")) return fail("手机号格式错误");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(p(d, "phone"), code);
                JSONObject r = ok("验证码已发送");
                r.put("code", code);
                return r;
            }
            case "forgetPassword": {
                JSONObject fu = userByPhone(p(d, "phone"));
                if (fu == null) return fail("该手机号未注册");
                if (!codeOk(p(d, "phone"), p(d, "code"))) return fail("验证码错误");
                if (p(d, "password").length() < 6) return fail("密码格式错误");
                fu.put("password", p(d, "password"));
                codes.remove(p(d, "phone"));
                return ok("密码已重置");
            }
            case "getUserInfo": {
                if (u == null) return fail("用户不存在");
                JSONObject o = pick(u, "username", "sex", "phone", "card_id", "address", "sign_lock", "is_receive_sms");
                o.put("avatar", url(u.getString("avatar")));
                return ok("获取成功", o);
            }
            case "editUserInfo": {
                if (u == null) return fail("用户不存在");
                if (d.containsKey("phone") && !p(d, "phone").equals(u.getString("phone"))
                        && userByPhone(p(d, "phone")) != null) return fail("该手机号已注册");
                for (String k : new String[]{"username", "sex", "card_id", "address", "avatar", "phone"}) {
                    if (d.containsKey(k)) u.put(k, p(d, k));
                }
                return ok("修改成功");
            }
            case "setUserPower": {
                if (u == null) return fail("用户不存在");
                for (String k : new String[]{"sign_lock", "is_receive_sms"}) {
                    if (d.containsKey(k)) u.put(k, p(d, k));
                }
                return ok("设置成功");
            }
            case "DelAccount": {
                JSONObject du = users.get(p(d, "login_user_id"));
                if (du == null) return fail("用户不存在");
                if (!codeOk(du.getString("phone"), p(d, "code"))) return fail("验证码错误");
                users.remove(du.getString("user_id"));
                links.removeAll(linksOf("user_id", du.getString("user_id")));
                return ok("账号已注销");
            }
            case "getPersonalCenter": {
                if (u == null) return fail("用户不存在");
                JSONObject data = new JSONObject(true);
                JSONObject info = pick(u, "username", "phone");
                info.put("avatar_url", url(u.getString("avatar")));
                data.put("userinfo", info);
                JSONObject shop = cs == null ? null : byKeyFirst(shops, "sp_sn", cs.getString("sp_sn"));
                JSONObject agent = cs == null ? null : byKeyFirst(agents, "agents_sn", cs.getString("agents_sn"));
                data.put("phone", row("4sserverphone", shop == null ? "" : shop.getString("server_phone"),
                        "4ssalesphone", shop == null ? "" : shop.getString("sales_phone"),
                        "serverphone", "4000000001", "salesphone", "4000000002",
                        "agentsphone", agent == null ? "" : agent.getString("agents_phone")));
                return ok("获取成功", data);
            }
            case "addFeedback":
            case "addAgents":
            case "addbuyProd": {
                if (u == null) return fail("用户不存在");
                JSONObject lead = new JSONObject(true);
                lead.putAll(d);
                lead.put("kind", method);
                lead.put("addtime", String.valueOf(now()));
                leads.add(lead);
                return ok("提交成功");
            }

            // ---- cars
            case "UserCarList": {
                if (u == null) return fail("用户不存在");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject l : linksOf("user_id", u.getString("user_id"))) {
                    rows.add(carRow(l));
                }
                return listReply(rows, "暂无车辆");
            }
            case "carInfo":
                return c == null ? fail("车辆不存在") : ok("获取成功", carInfo(c));
            case "addCarinfo": {
                if (u == null) return fail("用户不存在");
                JSONObject nc = newCar("", "", "");
                for (String k : new String[]{"brand_id", "model_id", "factory_date", "car_number", "frame_number", "drive_model"}) {
                    nc.put(k, p(d, k));
                }
                addLink(u.getString("user_id"), nc.getString("id"), "1", now(), now() + 365 * DAY);
                JSONObject r = ok("添加成功");
                r.put("car_id", nc.getString("id"));
                return r;
            }
            case "editCarInfoByone":
                return edit(c, d, "bluetooth_1", "record_type", "agents_sn", "sp_sn", "cshop_id", "car_number",
                        "frame_number", "factory_date", "drive_model", "brand_id", "model_id", "is_maintain");
            case "editMachineInfoByone": {
                if (c != null && d.containsKey("machine_sid") && carBySid(p(d, "machine_sid")) != null
                        && carBySid(p(d, "machine_sid")) != c) return fail("该序列号已被使用");
                return edit(c, d, "machine_coding", "machine_sid", "sim_number", "warn_phone");
            }
            case "getCarInfoBy_machine_sid": {
                if (p(d, "machine_sid").isEmpty()) return fail("序列号不能为空");
                if (cs == null) return ok("序列号未绑定");
                return master(cs.getString("id")) == null ? ok("车辆已建立，授权用户未绑定") : fail("该序列号已绑定车主");
            }
            case "fastBdCar":
            case "fastBdEdit": {
                if (u == null) return fail("用户不存在");
                if (!codeOk(p(d, "bd_phone"), p(d, "code"))) return fail("验证码错误");
                String role = p(d, "is_role").isEmpty() ? "1" : p(d, "is_role");
                if (cs == null && method.equals("fastBdEdit")) return fail("车辆不存在");
                if (cs != null && role.equals("1") && master(cs.getString("id")) != null) return fail("该序列号已绑定车主");
                if (cs == null) {
                    cs = newCar(p(d, "machine_sid"), p(d, "sim_number"), p(d, "sim_password"));
                }
                if (method.equals("fastBdCar")) {
                    for (String k : new String[]{"car_number", "sim_number", "sim_password", "warn_phone", "drive_model"}) {
                        if (!p(d, k).isEmpty()) cs.put(k, p(d, k));
                    }
                }
                addLink(u.getString("user_id"), cs.getString("id"), role, now(), now() + 365 * DAY);
                JSONObject r = ok("绑定成功");
                r.put("car_id", cs.getString("id"));
                return r;
            }
            case "CreateUserCar": {
                String phone = p(d, "phone");
                if (p(d, "machine_sid").isEmpty()) return fail("序列号不能为空");
                if (cs != null && master(cs.getString("id")) != null) return fail("该序列号已绑定车主");
                JSONObject cu = userByPhone(phone);
                if (d.containsKey("code") && !codeOk(phone, p(d, "code"))) return fail("验证码错误");
                if (cu == null) {
                    if (p(d, "password").length() < 6 || !p(d, "password").equals(p(d, "confirm_password")))
                        return fail("该手机号未注册");
                    cu = newUser(phone, p(d, "password"));
                }
                if (cs == null) cs = newCar(p(d, "machine_sid"), "", "");
                addLink(cu.getString("user_id"), cs.getString("id"), "1", now(), now() + 365 * DAY);
                return ok("车辆创建成功");
            }
            case "MoveUserCarMaster": {
                if (cs == null) return fail("车辆不存在");
                String phone = p(d, "phone");
                if (!codeOk(phone, p(d, "sms_code"))) return fail("验证码错误");
                JSONObject to = userByPhone(phone);
                if (to == null) {
                    if (p(d, "password").length() < 6 || !p(d, "password").equals(p(d, "confirm_password")))
                        return fail("两次输入的密码不一致");
                    to = newUser(phone, p(d, "password"));
                    to.put("username", p(d, "username"));
                }
                JSONObject old = master(cs.getString("id"));
                if (old != null) old.put("is_master", "2");
                addLink(to.getString("user_id"), cs.getString("id"), "1", now(), now() + 365 * DAY);
                return ok("过户成功");
            }
            case "getBrandInfoByCarid": {
                if (c == null) return fail("车辆不存在");
                JSONObject r = ok("获取成功");
                JSONObject b = byKeyFirst(brands, "id", c.getString("brand_id"));
                r.put("img", b == null ? "" : url(b.getString("img")));
                return r;
            }
            case "brandlistBychar": {
                Map<String, JSONArray> groups = new TreeMap<>();
                for (JSONObject b : brands) {
                    groups.computeIfAbsent(b.getString("first_char"), k -> new JSONArray()).add(
                            pick(b, "id", "brand_name", "brand_english_name", "img", "icon", "first_char"));
                }
                JSONArray out = new JSONArray();
                for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
                    JSONObject g = row("first_char", e.getKey());
                    g.put("data", e.getValue());
                    out.add(g);
                }
                return ok("获取成功", out);
            }
            case "modelListBybrand":
                return listReply(byKey(models, "brand_id", p(d, "brand_id")), "没有更多数据");
            case "SetAppStyle": {
                if (u == null || c == null || link(u.getString("user_id"), c.getString("id")) == null)
                    return fail("车辆不存在");
                link(u.getString("user_id"), c.getString("id")).put("set_app_style_id", p(d, "app_style_id"));
                u.put("set_app_style_id", p(d, "app_style_id"));
                return ok("设置成功");
            }
            case "getShopByCarid": {
                if (c == null) return fail("车辆不存在");
                JSONObject shop = byKeyFirst(shops, "sp_sn", c.getString("sp_sn"));
                return ok("获取成功", row("cshop_name", shop == null ? "" : shop.getString("cshop_name"),
                        "cshop_ad_img", shop == null ? "" : url(shop.getString("cshop_ad_img"))));
            }
            case "CarStationList": {
                JSONObject sc = cs;
                for (JSONObject x : cars.values()) {
                    if (sc == null && x.getString("car_number").equals(p(d, "machine_sid"))) sc = x;
                }
                if (sc == null) return fail("车辆不存在");
                return ok("获取成功", vehicle.stationList(sc));
            }

            // ---- sharing
            case "carUserList": {
                if (c == null || u == null || link(u.getString("user_id"), c.getString("id")) == null)
                    return fail("没有权限");
                String type = p(d, "is_master");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject l : linksOf("car_id", c.getString("id"))) {
                    String m = l.getString("is_master");
                    boolean family = m.equals("1") || m.equals("2");
                    if (type.isEmpty() || (type.equals("1") == family)) {
                        JSONObject lu = users.get(l.getString("user_id"));
                        JSONObject o = pick(l, "user_id", "is_master", "user_car_id", "start_time", "end_time");
                        o.put("username", lu.getString("username"));
                        o.put("phone", lu.getString("phone"));
                        if (m.equals("1")) rows.add(0, o); else rows.add(o);
                    }
                }
                return listReply(rows, "暂无数据");
            }
            case "addCarUser": {
                if (c == null || u == null) return fail("车辆不存在");
                JSONObject own = link(u.getString("user_id"), c.getString("id"));
                if (own == null || !own.getString("is_master").equals("1")) return fail("只有车主可以添加授权用户");
                JSONObject to = userByPhone(p(d, "phone"));
                if (to == null) return fail("该手机号未注册");
                if (link(to.getString("user_id"), c.getString("id")) != null) return fail("该用户已授权");
                addLink(to.getString("user_id"), c.getString("id"), "2", now(), Long.parseLong(c.getString("valid_time")));
                return ok("添加成功");
            }
            case "delUserCar": {
                JSONObject l = linkById(p(d, "user_car_id"));
                if (l == null || c == null || !l.getString("car_id").equals(c.getString("id"))) return fail("记录不存在");
                JSONObject own = u == null ? null : link(u.getString("user_id"), c.getString("id"));
                if (own == null || !(own == l || own.getString("is_master").equals("1"))) return fail("没有权限");
                links.remove(l);
                return ok("删除成功");
            }
            case "UserCarSet": {
                JSONObject from = linkById(p(d, "user_car_id")), to = linkById(p(d, "to_user_car_id"));
                if (from == null || to == null || !from.getString("is_master").equals("1")) return fail("没有权限");
                from.put("is_master", "2");
                to.put("is_master", "1");
                return ok("设置成功");
            }
            case "getUserCarQrcode": {
                if (c == null || u == null || master(c.getString("id")) == null
                        || !master(c.getString("id")).getString("user_id").equals(u.getString("user_id")))
                    return fail("只有车主可以借车");
                String code = String.format("%06d", random.nextInt(1000000));
                String start = p(d, "start_time"), end = p(d, "end_time");
                borrowCodes.put(code, row("car_id", c.getString("id"), "start_time", start, "end_time", end));
                String mes = c.getString("id") + ";" + code + ";" + u.getString("phone")
                        + (start.isEmpty() ? "" : ";" + start + ";" + end);
                return ok("获取成功", row("mes_str", mes));
            }
            case "refreshUserCar": {
                if (c == null) return fail("车辆不存在");
                int n = 0;
                for (Iterator<JSONObject> it = borrowCodes.values().iterator(); it.hasNext(); ) {
                    if (it.next().getString("car_id").equals(c.getString("id"))) {
                        it.remove();
                        n++;
                    }
                }
                JSONObject r = ok("刷新成功");
                r.put("data", "已作废借车码" + n + "个");
                return r;
            }
            case "addTempUserCar": {
                if (u == null) return fail("用户不存在");
                if (p(d, "car_id").isEmpty()) {
                    JSONObject demo = newCar("", "", "");
                    demo.put("car_number", "体验车" + demo.getString("id"));
                    JSONObject l = addLink(u.getString("user_id"), demo.getString("id"), "4", now(), now() + DAY);
                    return ok("体验车已添加", row("car_id", demo.getString("id"), "set_app_style_id", l.getString("set_app_style_id")));
                }
                JSONObject bc = borrowCodes.get(p(d, "code"));
                if (c == null || bc == null || !bc.getString("car_id").equals(c.getString("id"))) return fail("借车码无效");
                long start = bc.getString("start_time").isEmpty() ? now() : Long.parseLong(bc.getString("start_time"));
                long end = bc.getString("end_time").isEmpty() ? now() + DAY : Long.parseLong(bc.getString("end_time"));
                if (end <= now()) return fail("借车码已过期");
                if (link(u.getString("user_id"), c.getString("id")) != null) return fail("您已拥有该车辆");
                borrowCodes.remove(p(d, "code"));
                JSONObject l = addLink(u.getString("user_id"), c.getString("id"), "3", start, end);
                return ok("借车成功", row("car_id", c.getString("id"), "set_app_style_id", l.getString("set_app_style_id")));
            }
            case "getUserCode":
            case "updataUserCode": {
                if (c == null || u == null || link(u.getString("user_id"), c.getString("id")) == null)
                    return fail("没有权限");
                if (method.equals("updataUserCode")) c.put("user_code", hex(4));
                return ok("获取成功", row("user_code", c.getString("user_code")));
            }
            case "editUserCodeStatus": {
                if (c == null) return fail("车辆不存在");
                c.put("user_code_update", "0");
                c.put("user_code_time", String.valueOf(now()));
                return ok("蓝牙钥匙已更新");
            }
            case "setBluePass": {
                if (cs == null) return fail("车辆不存在");
                if (!p(d, "bluepass").matches("\\d{6}")) return fail("密码必须是6位数字");
                cs.put("bluepass", p(d, "bluepass"));
                return ok("蓝牙密码已修改");
            }

            // ---- module settings and firmware
            case "GetCarMachineSetupList": {
                if (cs == null) return fail("车辆不存在");
                Map<String, String> values = setupValues.computeIfAbsent(cs.getString("machine_sid"), k -> new LinkedHashMap<>());
                JSONArray groups = new JSONArray();
                for (int g = 0; g < 4; g++) {
                    JSONArray ps = new JSONArray();
                    for (JSONObject def : setupDefs) {
                        if (!def.getString("part_order").equals(String.valueOf(g + 1))) continue;
                        JSONObject o = pick(def, "setup_no", "setup_qz_no", "setup_name", "setup_order", "part_order",
                                "is_enable", "remark", "version_no");
                        JSONArray opts = def.getJSONArray("setup_option");
                        String v = values.getOrDefault(def.getString("setup_no"), opts.getJSONObject(0).getString("option_set"));
                        o.put("option_setup_value", v);
                        o.put("option_setup_value_name", nameOf(opts.toJavaList(JSONObject.class), "option_set", v, "option_name"));
                        o.put("setup_option", opts);
                        ps.add(o);
                    }
                    JSONObject group = row("part_order", String.valueOf(g + 1));
                    group.put("setup_param", ps);
                    groups.add(group);
                }
                return ok("获取成功", groups);
            }
            case "CarSetupValueSet": {
                if (cs == null) return fail("车辆不存在");
                JSONObject def = byKeyFirst(setupDefs, "setup_no", p(d, "setup_no"));
                if (def == null) return fail("设置项不存在");
                if (byKeyFirst(def.getJSONArray("setup_option").toJavaList(JSONObject.class), "option_set", p(d, "option_setup_value")) == null)
                    return fail("设置值无效");
                setupValues.computeIfAbsent(cs.getString("machine_sid"), k -> new LinkedHashMap<>())
                        .put(p(d, "setup_no"), p(d, "option_setup_value"));
                return ok("设置成功");
            }
            case "carModelfileList": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject f : firmware) {
                    if (p(d, "model_name").isEmpty() || f.getString("model_name").contains(p(d, "model_name"))
                            || p(d, "model_name").contains(f.getString("model_name"))) {
                        rows.add(pick(f, "id", "model_name", "program_eprom_version", "file_update_time", "remark", "updatefile"));
                    }
                }
                return listReply(rows, "暂无固件");
            }
            case "shuaji":
            case "CarFlash": {
                if (cs == null) return fail("车辆不存在");
                JSONObject f = byKeyFirst(firmware, "id", p(d, "model_id"));
                if (f == null) return fail("固件不存在");
                if (d.containsKey("sim_password") && !p(d, "sim_password").equals(cs.getString("sim_password")))
                    return fail("SIM密码错误");
                if (!flashPasswordOk(cs, p(d, "password"))) return fail("密码错误");
                if (method.equals("CarFlash")) {
                    if (!vehicle.online(cs.getString("machine_sid"))) return fail("车辆不在线");
                    String v = f.getString("program_eprom_version");
                    vehicle.push(cs.getString("machine_sid"), "1000;开始升级 " + v, "1000;正在写入 50%",
                            "1000;正在写入 100%", "1001;升级成功 " + v);
                    return ok("升级任务已下发");
                }
                JSONArray steps = new JSONArray();
                String body = f.getString("payload");
                for (int i = 0, n = 0; i < body.length(); i += 32, n++) {
                    steps.add(String.format("S13%05X", n * 16) + body.substring(i, Math.min(body.length(), i + 32)));
                }
                return ok("获取成功", steps);
            }
            case "moduleRestart": {
                if (cs == null) return fail("车辆不存在");
                if (!vehicle.online(cs.getString("machine_sid"))) return fail("车辆不在线");
                vehicle.push(cs.getString("machine_sid"), "1000;任务已下发 " + p(d, "func_value_field"),
                        "1000;模块正在重启", "1001;模块重启完成");
                return ok("任务已下发");
            }
            case "Sendreturn":
                return cs == null ? fail("车辆不存在") : ok("已发送");

            // ---- schedule
            case "weekCarInfo":
                if (c == null) return fail("车辆不存在");
                return listReply(byKey(new ArrayList<>(weeks.values()), "car_id", c.getString("id")), "暂无预约");
            case "addWeek": {
                if (c == null) return fail("车辆不存在");
                if (!p(d, "star_time").matches("\\d{2}:\\d{2}")) return fail("时间格式错误");
                JSONObject w = weeks.get(p(d, "id"));
                if (w == null) {
                    w = row("id", id(), "car_id", c.getString("id"), "is_do", "1", "star_longtime", "10");
                    weeks.put(w.getString("id"), w);
                }
                for (String k : new String[]{"week_day", "star_time", "is_repeat", "is_do", "user_id", "star_longtime"}) {
                    if (d.containsKey(k)) w.put(k, p(d, k));
                }
                return ok("保存成功");
            }
            case "deloneWeek":
                return weeks.remove(p(d, "weekcarid")) == null ? fail("预约不存在") : ok("删除成功");
            case "WeekCarEmpty":
                if (c == null) return fail("车辆不存在");
                weeks.values().removeIf(w -> w.getString("car_id").equals(c.getString("id")));
                return ok("已清空");

            // ---- orders (never paid here)
            case "rechargeNewShow": {
                if (u == null) return fail("用户不存在");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject l : linksOf("user_id", u.getString("user_id"))) {
                    JSONObject lc = cars.get(l.getString("car_id"));
                    rows.add(rechargeRow(lc, l));
                }
                return listReply(rows, "暂无车辆");
            }
            case "createOrder": {
                if (c == null || u == null) return fail("车辆不存在");
                JSONObject pk = byKeyFirst(packages, "id", p(d, "package_id"));
                if (pk == null) return fail("套餐不存在");
                String sn = "SS" + now() + id();
                String way = p(d, "pay_way").isEmpty() ? "2" : p(d, "pay_way");
                JSONObject o = row("order_sn", sn, "out_trade_no", "T" + sn, "car_id", c.getString("id"),
                        "user_id", u.getString("user_id"), "package_id", pk.getString("id"), "price", pk.getString("price"),
                        "pay_plat", way, "pay_status", "0");
                orders.put(sn, o);
                JSONObject r = ok("下单成功");
                r.put("order_sn", sn);
                r.put("out_trade_no", o.getString("out_trade_no"));
                r.put("data", row("pay_plat", way, "path", way.equals("2") ? "" : url("/index.php?s=/Home/Pay/h5&order_sn=" + sn)));
                return r;
            }
            case "rechargeWxpay": {
                JSONObject o = orders.get(p(d, "order_sn"));
                if (o == null) return fail("订单不存在");
                return ok("获取成功", row("appid", "", "noncestr", hex(8), "package", "Sign=WXPay", "partnerid", "",
                        "prepayid", "wx" + o.getString("order_sn"), "timestamp", String.valueOf(now()), "sign", hex(16)));
            }
            case "RechargeOrderStatus": {
                for (JSONObject o : orders.values()) {
                    if (o.getString("out_trade_no").equals(p(d, "out_trade_no"))) {
                        return o.getString("pay_status").equals("1") ? ok("支付成功") : fail("订单未支付");
                    }
                }
                return fail("订单不存在");
            }
            case "RechargeShow": {
                if (c == null) return fail("车辆不存在");
                long valid = Long.parseLong(c.getString("valid_time"));
                JSONObject r = ok("获取成功");
                r.put("car_number", c.getString("car_number"));
                JSONArray list = new JSONArray();
                for (JSONObject pk : packages) list.add(pick(pk, "id", "name", "price", "price_original", "long_time"));
                r.put("package_list", list);
                r.put("recharge_status", valid > now() ? 3 : 2);
                r.put("valid_time", String.valueOf(valid));
                r.put("last_days", String.valueOf(Math.max(0, (valid - now()) / DAY)));
                return r;
            }
            case "ScanCodeEdit":
                return fail("充值卡号无效");

            // ---- messages, notes, lists
            case "msglist": {
                if (cs == null) return fail("车辆不存在");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject m : messages) {
                    if (m.getString("machine_sid").equals(cs.getString("machine_sid"))
                            && (!p(d, "is_warn").equals("2") || m.getString("is_warn").equals("2"))) {
                        rows.add(pick(m, "message", "adddate"));
                    }
                }
                int page = p(d, "page").matches("\\d+") ? Math.max(1, Integer.parseInt(p(d, "page"))) : 1;
                List<JSONObject> slice = rows.subList(Math.min(rows.size(), (page - 1) * 10), Math.min(rows.size(), page * 10));
                return listReply(new ArrayList<>(slice), "暂无数据");
            }
            case "msgEmptid": {
                if (cs == null) return fail("车辆不存在");
                String sid = cs.getString("machine_sid");
                messages.removeIf(m -> m.getString("machine_sid").equals(sid));
                return ok("已清空");
            }
            case "getnoticeMsg": {
                JSONObject nc = carBySid(p(d, "machine_sid"));
                int n = 0, warns = 0;
                for (JSONObject m : messages) {
                    if (nc != null && m.getString("machine_sid").equals(nc.getString("machine_sid"))) {
                        n++;
                        if (m.getString("is_warn").equals("2")) warns++;
                    }
                }
                JSONObject r = warns > 0 ? ok("有报警消息") : fail("无报警消息");
                r.put("notice_count", String.valueOf(n));
                return r;
            }
            case "instructList":
                return ok("获取成功", array(instructs));
            case "getNotes": {
                JSONObject n = byKeyFirst(notes, "notes_sn", p(d, "notes_sn"));
                if (n == null) return fail("暂无内容");
                JSONObject r = ok("获取成功");
                for (String k : new String[]{"notes_title", "notes_message", "notes_url"}) {
                    r.put(k, n.getString(k));
                }
                return r;
            }
            case "getNotesList": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject n : byKey(notes, "list_sn", p(d, "notes_sn"))) {
                    rows.add(pick(n, "notes_title", "notes_message", "notes_time", "notes_url"));
                }
                return listReply(rows, "暂无数据");
            }
            case "getParamList": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject o : byKey(params, "param_sn", p(d, "param_sn"))) {
                    rows.add(pick(o, "id", "param_name", "param_content", "orderby_sn"));
                }
                return listReply(rows, "暂无数据");
            }
            case "agentslist":
                return ok("获取成功", pickAll(agents, "agents_sn", "agents_name"));
            case "shoplist":
                return ok("获取成功", pickAll(shops, "sp_sn", "cshop_name", "cshop_id"));

            // ---- app update
            case "appUpdata": {
                int current = clientVersion.matches("\\d+") ? Integer.parseInt(clientVersion) : 0;
                JSONObject r = ok("获取成功");
                boolean any = false;
                for (JSONObject rel : releases) {
                    boolean newer = Integer.parseInt(rel.getString("version_code")) > current;
                    any |= newer;
                    JSONObject o = pick(rel, "url", "content", "version_name", "version_time");
                    o.put("url", url(rel.getString("url")));
                    o.put("status", newer ? "1" : "0");
                    r.put(rel.getString("channel"), o);
                }
                r.put("must_updata", "0");
                r.put("version_type", "1");
                r.put("windows", "0");
                r.put("disp_msg", any ? "发现新版本" : "已是最新版本");
                r.put("msg", any ? "发现新版本" : "已是最新版本");
                return r;
            }
            default:
                return fail("未知方法:" + method);
        }
    }

    JSONObject byKeyFirst(List<JSONObject> list, String key, String value) {
        List<JSONObject> l = byKey(list, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    static JSONArray pickAll(List<JSONObject> list, String... keys) {
        JSONArray out = new JSONArray();
        for (JSONObject o : list) out.add(pick(o, keys));
        return out;
    }

    JSONObject edit(JSONObject car, JSONObject d, String... allowed) {
        if (car == null) return fail("车辆不存在");
        int n = 0;
        for (String k : allowed) {
            if (d.containsKey(k)) {
                car.put(k, p(d, k));
                n++;
            }
        }
        return n == 0 ? fail("没有修改内容") : ok("修改成功");
    }

    boolean flashPasswordOk(JSONObject car, String password) {
        for (JSONObject l : linksOf("car_id", car.getString("id"))) {
            JSONObject lu = users.get(l.getString("user_id"));
            if (lu != null && lu.getString("password").equals(password)) return true;
        }
        return password.equals(car.getString("sim_password"));
    }

    JSONObject rechargeRow(JSONObject c, JSONObject l) {
        long valid = Long.parseLong(c.getString("valid_time"));
        long left = (valid - now()) / DAY;
        JSONObject o = pick(c, "car_id", "machine_sid", "car_number", "valid_time");
        o.put("id", c.getString("id"));
        o.put("car_id", c.getString("id"));
        o.put("user_id", l.getString("user_id"));
        JSONObject b = byKeyFirst(brands, "id", c.getString("brand_id"));
        o.put("brand_img", b == null ? "" : url(b.getString("img")));
        o.put("valid_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(valid * 1000)));
        o.put("overdue_day", String.valueOf(Math.max(0, -left)));
        o.put("overdue_day_string", left < 0 ? "已过期" + (-left) + "天" : "剩余" + left + "天");
        o.put("valid_status", left < 0 ? "0" : "1");
        o.put("can_pay_status", l.getString("is_master").equals("1") ? "1" : "0");
        JSONArray pays = new JSONArray();
        pays.add(row("pay_plat", "2", "pay_text", "微信支付", "menu_icon_label", "weixin"));
        pays.add(row("pay_plat", "10", "pay_text", "支付宝支付", "menu_icon_label", "zhifubao"));
        o.put("pay_list", pays);
        JSONArray pk = new JSONArray();
        for (JSONObject x : packages) {
            JSONObject y = pick(x, "id", "name", "price", "price_original", "long_time", "time_number", "time_unit",
                    "picture_url", "package_month_long_time", "recharge_string");
            long from = Math.max(valid, now());
            y.put("valid_after_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(
                    new java.util.Date((from + Long.parseLong(x.getString("long_time")) * DAY) * 1000)));
            pk.add(y);
        }
        o.put("package", pk.toJSONString());
        return o;
    }

    // ---------------------------------------------------------------- catalogues

    private void seed() {
        String[][] b = {{"1", "大众", "Volkswagen", "D"}, {"2", "丰田", "Toyota", "F"}, {"3", "本田", "Honda", "B"}, {"4", "奥迪", "Audi", "A"}};
        for (String[] x : b) {
            brands.add(row("id", x[0], "brand_name", x[1], "brand_english_name", x[2], "first_char", x[3], "img", "", "icon", ""));
        }
        String[][] m = {{"11", "1", "朗逸"}, {"12", "1", "速腾"}, {"21", "2", "卡罗拉"}, {"31", "3", "雅阁"}, {"41", "4", "A4L"}};
        for (String[] x : m) {
            JSONObject o = row("id", x[0], "brand_id", x[1], "model_name", x[2], "img", "");
            JSONArray son = new JSONArray();
            son.add(row("id", x[0] + "1", "model_name", "1.5L 自动", "img", ""));
            son.add(row("id", x[0] + "2", "model_name", "1.5L 手动", "img", ""));
            o.put("son", son);
            models.add(o);
        }
        agents.add(row("agents_sn", "A001", "agents_name", "华南代理", "agents_phone", "4000000101"));
        agents.add(row("agents_sn", "A002", "agents_name", "华东代理", "agents_phone", "4000000102"));
        shops.add(row("sp_sn", "S001", "cshop_name", "城东4S店", "cshop_id", "1", "server_phone", "4000000201", "sales_phone", "4000000202", "cshop_ad_img", ""));
        shops.add(row("sp_sn", "S002", "cshop_name", "城西4S店", "cshop_id", "2", "server_phone", "4000000203", "sales_phone", "4000000204", "cshop_ad_img", ""));
        packages.add(row("id", "1", "name", "一年服务", "price", "199.00", "price_original", "299.00", "long_time", "365",
                "time_number", "1", "time_unit", "年", "picture_url", "", "package_month_long_time", "12", "recharge_string", "续费一年"));
        packages.add(row("id", "2", "name", "半年服务", "price", "109.00", "price_original", "159.00", "long_time", "183",
                "time_number", "6", "time_unit", "月", "picture_url", "", "package_month_long_time", "6", "recharge_string", "续费半年"));
        firmware.add(row("id", "1", "model_name", "朗逸", "program_eprom_version", "V2.1", "file_update_time",
                String.valueOf(now() - 30 * DAY), "remark", "启动逻辑优化", "updatefile", "/Uploads/firmware/v21.bin",
                "payload", hex(64)));
        firmware.add(row("id", "2", "model_name", "卡罗拉", "program_eprom_version", "V1.4", "file_update_time",
                String.valueOf(now() - 60 * DAY), "remark", "通用版本", "updatefile", "/Uploads/firmware/v14.bin",
                "payload", hex(64)));
        String[][] setups = {{"1001", "1", "遥控锁车鸣笛"}, {"1002", "1", "锁车升窗"}, {"2001", "2", "怠速时间"},
                {"2002", "2", "低电压保护"}, {"3001", "3", "锁车方式"}, {"4001", "4", "总开关"}};
        int order = 0;
        for (String[] x : setups) {
            JSONObject o = row("setup_no", x[0], "setup_qz_no", x[0].substring(0, 2), "setup_name", x[2],
                    "setup_order", String.valueOf(++order), "part_order", x[1], "is_enable", "1", "remark", "", "version_no", "1");
            JSONArray opts = new JSONArray();
            opts.add(row("setup_no", x[0], "option_name", "关闭", "option_set", "01", "option_order", "1", "remark", ""));
            opts.add(row("setup_no", x[0], "option_name", "开启", "option_set", "02", "option_order", "2", "remark", ""));
            o.put("setup_option", opts);
            setupDefs.add(o);
        }
        String[][] ins = {{"1", "解锁成功"}, {"2", "锁车成功"}, {"3", "热车并锁车"}, {"4", "启动条件不满足"},
                {"5", "远程启动成功"}, {"6", "启动失败"}, {"7", "熄火条件不满足"}, {"8", "熄火成功"}, {"9", "后备箱已打开"},
                {"A", "车机密码错误"}, {"G", "正在启动"}, {"H", "洗车模式"}};
        for (String[] x : ins) instructs.add(row("instr_id", x[0], "instr_str", x[0], "instr_meaning", x[1]));
        String[][] ps = {{"1001", "本机服务器", host}, {"2001", "大众 朗逸", "支持"}, {"2001", "丰田 卡罗拉", "支持"},
                // 3001-3005: the forms show and send param_content (join type, staff, source, user type, feedback type)
                {"3001", "汽车用品店", "汽车用品店"}, {"3001", "4S店", "4S店"}, {"3002", "1-10人", "1-10人"},
                {"3002", "10人以上", "10人以上"}, {"3003", "朋友介绍", "朋友介绍"}, {"3003", "网络", "网络"},
                {"3004", "车主", "车主"}, {"3004", "经销商", "经销商"}, {"3005", "功能建议", "功能建议"}, {"3005", "问题反馈", "问题反馈"}};
        int pid = 0;
        for (String[] x : ps) {
            params.add(row("id", String.valueOf(++pid), "param_sn", x[0], "param_name", x[1], "param_content", x[2],
                    "orderby_sn", String.valueOf(pid)));
        }
        // the add-car menu: the app acts on rows 30 (scan the device), 31 (scan a lent car), 32 (type the device number)
        String[][] addCar = {{"30", "扫描设备二维码", "扫描车机上的二维码绑定车辆"}, {"31", "扫描借车二维码", "扫描车主分享的二维码借用车辆"},
                {"32", "输入设备号", "手动输入车机序列号添加车辆"}};
        for (String[] x : addCar) {
            params.add(row("id", x[0], "param_sn", "9001", "param_name", x[1], "param_content", x[2], "orderby_sn", x[0]));
        }
        notes.add(row("notes_sn", "4001", "notes_title", "服务器地址", "notes_message", "", "notes_url", host));
        notes.add(row("notes_sn", "1001", "notes_title", "推荐", "notes_message", "", "notes_url", url("/index.php?s=/Home/Index/download")));
        notes.add(row("notes_sn", "3003", "notes_title", "蓝牙帮助", "notes_message", "请靠近车辆并打开手机蓝牙", "notes_url", ""));
        notes.add(row("notes_sn", "3004", "notes_title", "蓝牙帮助", "notes_message", "蓝牙钥匙最多绑定两部手机", "notes_url", ""));
        notes.add(row("notes_sn", "5002", "notes_title", "预约说明", "notes_message", "预约时间到达后车辆将自动启动", "notes_url", ""));
        notes.add(row("notes_sn", "6011", "notes_title", "代理说明", "notes_message", "提交后我们会尽快联系您", "notes_url", ""));
        notes.add(row("list_sn", "5003", "notes_sn", "", "notes_title", "平台公告", "notes_message", "本机服务器已启用",
                "notes_time", String.valueOf(now()), "notes_url", ""));
        notes.add(row("list_sn", "6020", "notes_sn", "", "notes_title", "操作说明", "notes_message", "点击按钮即可远程控车",
                "notes_time", String.valueOf(now()), "notes_url", "/Home/Index/notes.html")); // a path: OperationNoticeNext puts the host before it
        releases.add(row("channel", "stable", "version_code", "70", "version_name", "1.23.01.10", "version_time", "2023-01-10",
                "content", "修复已知问题$优化连接速度", "url", "/Uploads/app/stable.apk"));
        releases.add(row("channel", "alpha", "version_code", "69", "version_name", "1.22.11.26", "version_time", "2022-11-26",
                "content", "测试版本", "url", "/Uploads/app/alpha.apk"));
    }
}
