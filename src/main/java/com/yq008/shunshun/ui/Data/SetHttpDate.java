package com.yq008.shunshun.ui.Data;

import org.litepal.crud.DataSupport;

/**
 * One selectable server of the SetHttp screen: its name (tv1), the host it stands for
 * (urlcontent) and whether it is the checked row. A LitePal model: its table is cleared when the
 * account is cancelled.
 */
public class SetHttpDate extends DataSupport {

    private String tv1;

    private String urlcontent;

    private boolean checked;

    /**
     * @param id         the server's row id (the list is already in server order)
     * @param tv1        param_name, the label shown
     * @param orderby_sn the server's sort number
     * @param urlcontent param_content, the host put into URLcontent when chosen
     */
    public SetHttpDate(String id, String tv1, String orderby_sn, String urlcontent) {
        this.tv1 = tv1;
        this.urlcontent = urlcontent;
    }

    public String getTv1() {
        return tv1;
    }

    public String getUrlcontent() {
        return urlcontent;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
