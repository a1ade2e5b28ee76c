/*
 * Holds one option of a vehicle setting as five strings: its setup_no, name, value, position and
 * remark. The values are set by the constructor or the setters.
 */
package com.yq008.shunshun.ui.Data;

public class Vehicle_parametersOneChild implements Comparable<Vehicle_parametersOneChild> {   //车辆设置一级参数的选项
    private String  setup_no;
    private String  option_name ;
    private String  option_set;
    /**
     * option_order is a string, so "10" comes before "2" in text order; parse it to order options
     * by number.
     */
    private String  option_order;
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOption_order() {
        return option_order;
    }

    public void setOption_order(String option_order) {
        this.option_order = option_order;
    }

    public String getOption_set() {
        return option_set;
    }

    public void setOption_set(String option_set) {
        this.option_set = option_set;
    }

    public String getOption_name() {
        return option_name;
    }

    public void setOption_name(String option_name) {
        this.option_name = option_name;
    }

    public String getSetup_no() {
        return setup_no;
    }

    public void setSetup_no(String setup_no) {
        this.setup_no = setup_no;
    }

    /**
     * Takes five strings in field-declaration order; because they all have the same type, swapped
     * arguments still compile.
     */
    public Vehicle_parametersOneChild(String setup_no, String option_name, String option_set, String option_order,String  remark) {
        this.setup_no = setup_no;
        this.option_name = option_name;
        this.option_set = option_set;
        this.option_order = option_order;
        this.remark = remark;
    }

    @Override
    public int compareTo(Vehicle_parametersOneChild o) {
        return 0;
    }
}
