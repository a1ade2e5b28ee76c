package com.yq008.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN (not the real vehicle server): the Mina long-connection side on plain TCP. Text
 * lines; each "$PC;sid;pwd;code;...;*" frame is checked against the cars in the shared store
 * (unknown car, SIM password, vehicle token) and answered with the "$CP" status frame of a
 * simulated car whose state the command changed, or with an 8-field register frame. Command
 * results are also added to the car's message list.
 */
final class StandInVehicle {

    /** Simulated state of one car unit. */
    static final class Unit {
        char[] x = "00100100".toCharArray();        // X1..X8: X2 door, X3 armed, X4 ignition, X6 locked, X8 result
        char[] f = ("F" + "00000" + "0115100100000001" + "000").toCharArray(); // F, doors/hood, 16 settings, spare
        String voltage = "12.6", lat = "22.54321", lng = "114.05432", phone = "";
        String reg4640 = repeat("00", 32), reg4660 = repeat("00", 32), reg4680 = repeat("00", 32), reg4720 = "";
        long runUntil;
    }

    final StandInApi api;
    final Map<String, Unit> units = new LinkedHashMap<>();
    final List<Conn> conns = new CopyOnWriteArrayList<>();
    private ServerSocket server;

    final class Conn {
        final Socket socket;
        String sid = "";

        Conn(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(String frame) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((frame + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException ignored) {
            }
        }
    }

    StandInVehicle(StandInApi api) {
        this.api = api;
        api.vehicle = this;
    }

    static String repeat(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(s);
        return sb.toString();
    }

    int start(String bindHost, int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName(bindHost));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Conn c = new Conn(server.accept());
                    conns.add(c);
                    new Thread(() -> serve(c), "standin-mina-conn").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "standin-mina");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) {
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
        conns.clear();
    }

    private void serve(Conn c) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) {
                    for (String reply : handle(c, line)) c.send(reply);
                }
            }
        } catch (IOException ignored) {
        } finally {
            conns.remove(c);
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Answers one client frame; returns the frames to send back in order. */
    List<String> handle(Conn conn, String frame) {
        List<String> out = new ArrayList<>();
        String[] s = frame.split(";", -1);
        if (s.length < 5 || !s[0].equals("$PC")) return out;
        String sid = s[1], code = s[3];
        synchronized (api) {
            JSONObject car = api.carBySid(sid);
            if (car == null) {
                out.add("$SP;" + sid + ";0;*");
                return out;
            }
            conn.sid = sid;
            Unit u = unit(sid);
            if (!s[2].equals(car.getString("sim_password"))) {
                out.add(status(car, u, 'A', true));
                return out;
            }
            String token = s[s.length - 2];
            boolean tokenCode = "F120C98B".indexOf(code.isEmpty() ? '?' : code.charAt(0)) >= 0 && code.length() == 1;
            boolean reconnectF = code.equals("F") && s.length == 6;
            if (tokenCode && !reconnectF && !token.equals(car.getString("cheji_token"))) {
                out.add("$SP;" + sid + ";T;*");
                return out;
            }
            String arg = s[4];
            switch (code) {
                case "F":
                    if (s.length == 7) u.phone = arg;
                    out.add(status(car, u, '0', false));
                    break;
                case "1":
                    u.x[5] = '0';
                    u.x[2] = '0';
                    out.add(status(car, u, '1', true));
                    break;
                case "2":
                    if (u.x[1] == '1' || hasOpenDoor(u)) {
                        out.add(status(car, u, '0', true));
                        break;
                    }
                    u.x[5] = '1';
                    u.x[2] = '1';
                    out.add(status(car, u, '2', true));
                    break;
                case "0":
                    out.add(status(car, u, '0', true));
                    break;
                case "8": {
                    int minutes = arg.matches("\\d+") ? Integer.parseInt(arg) : 0;
                    if (minutes <= 0 || u.x[1] == '1' || hasOpenDoor(u) || u.x[3] == '2') {
                        out.add(status(car, u, '4', true));
                        break;
                    }
                    out.add(status(car, u, 'G', false));
                    u.x[3] = '3';
                    u.runUntil = System.currentTimeMillis() + minutes * 60000L;
                    out.add(status(car, u, '5', true));
                    break;
                }
                case "9":
                    if (u.x[3] != '3') {
                        out.add(status(car, u, '7', true));
                        break;
                    }
                    u.x[3] = '0';
                    out.add(status(car, u, '8', true));
                    break;
                case "B":
                    u.f[5] = '1';
                    out.add(status(car, u, '9', true));
                    break;
                case "C":
                    out.add(status(car, u, 'H', true));
                    break;
                case "P":
                    for (int i = 0; i < arg.length() && i + 6 < u.f.length && i < 16; i++) {
                        if (arg.charAt(i) != 'X') u.f[i + 6] = arg.charAt(i);
                    }
                    out.add(status(car, u, '0', false));
                    break;
                case "I":
                case "J": {
                    String slot = ascii(arg.toUpperCase() + "0000");
                    u.reg4640 = code.equals("I") ? slot + u.reg4640.substring(32) : u.reg4640.substring(0, 32) + slot;
                    out.add(status(car, u, code.charAt(0), true));
                    out.add(register(car, code, "S1234640" + u.reg4640));
                    break;
                }
                case "R":
                    out.add(register(car, code, read(u, arg)));
                    break;
                case "X":
                    out.add(register(car, code, write(car, u, arg)));
                    break;
                default:
                    out.add(status(car, u, '0', false));
            }
        }
        return out;
    }

    Unit unit(String sid) {
        Unit u = units.get(sid);
        if (u == null) {
            u = new Unit();
            units.put(sid, u);
        }
        if (u.x[3] == '3' && System.currentTimeMillis() > u.runUntil) u.x[3] = '0';
        return u;
    }

    static boolean hasOpenDoor(Unit u) {
        for (int i = 1; i <= 4; i++) if (u.f[i] == '1') return true;
        return false;
    }

    static String ascii(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) sb.append(String.format("%02X", i < text.length() ? (int) text.charAt(i) : 0));
        return sb.toString();
    }

    String read(Unit u, String address) {
        switch (address) {
            case "S1234640": return address + u.reg4640;
            case "S1234660": return address + u.reg4660;
            case "S1234680": return address + u.reg4680;
            default: return address + u.reg4720;
        }
    }

    String write(JSONObject car, Unit u, String value) {
        String address = value.length() >= 8 ? value.substring(0, 8).toUpperCase() : value;
        String body = value.length() > 8 ? value.substring(8) : "";
        switch (address) {
            case "S1234660":
                u.reg4660 = body;
                return address + body;
            case "S1234680":
                u.reg4680 = body;
                return address + body;
            case "S1234720":
                u.reg4720 = body;
                car.put("user_code", body);
                return address + body;
            default:
                return address + body;   // a firmware step is acknowledged by its address
        }
    }

    String register(JSONObject car, String code, String value) {
        return "$CP;" + car.getString("machine_sid") + ";" + car.getString("sim_password") + ";" + code + ";0;0;0;" + value;
    }

    String status(JSONObject car, Unit u, char result, boolean log) {
        u.x[7] = result;
        String phone = u.phone.matches("\\d{11}") ? u.phone : String.format("%11s", car.getString("sim_number")).replace(' ', '0');
        String frame = "$CP;" + car.getString("machine_sid") + ";" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                + ";" + u.voltage + ";" + new String(u.x) + ";" + u.lat + ";" + u.lng + ";" + new String(u.f) + ";" + phone + ";*";
        u.x[7] = '0';
        if (log) api.addMessage(car.getString("machine_sid"), frame, "46A".indexOf(result) >= 0);
        return frame;
    }

    boolean online(String sid) {
        for (Conn c : conns) {
            if (c.sid.equals(sid)) return true;
        }
        return false;
    }

    /** Pushes the progress lines of a task ("type;text") as $AP frames to the car's connections. */
    void push(String sid, String... steps) {
        new Thread(() -> {
            for (String step : steps) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
                for (Conn c : conns) {
                    if (c.sid.equals(sid)) c.send("$AP;" + sid + ";" + step);
                }
            }
        }, "standin-task").start();
    }

    /** Rows for the status board of one car, from its simulated unit. */
    JSONArray stationList(JSONObject car) {
        Unit u;
        synchronized (api) {
            u = unit(car.getString("machine_sid"));
        }
        JSONArray out = new JSONArray();
        String[][] groups = {
                {"1", "车辆", car.getString("car_number")},
                {"2", "电压", u.voltage + "V", "车门", hasOpenDoor(u) ? "开" : "关", "车锁", u.x[5] == '1' ? "已锁" : "未锁",
                        "发动机", u.x[3] == '3' ? "运行" : "熄火"},
                {"3", "位置", u.lat + "," + u.lng, "防盗", u.x[2] == '1' ? "设防" : "撤防"}};
        for (String[] g : groups) {
            JSONObject o = StandInApi.row("status_type", g[0]);
            JSONArray list = new JSONArray();
            for (int i = 1; i + 1 < g.length; i += 2) {
                list.add(StandInApi.row("menu_icon_label", "", "menu_icon_url", "", "status_label_text", g[i], "status_value_text", g[i + 1]));
            }
            o.put("list", list);
            out.add(o);
        }
        return out;
    }
}
