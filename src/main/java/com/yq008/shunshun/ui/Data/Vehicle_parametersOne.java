/*
 * Holds one top-level vehicle setting as strings, plus the list of its option entries. The
 * constructor fills every field and the setters can replace any of them. The option list is kept
 * by reference, so the caller and this object share the same list.
 */
package com.yq008.shunshun.ui.Data;

import java.util.LinkedList;

public class Vehicle_parametersOne implements Comparable<Vehicle_parametersOne>{   //车辆设置一级参数
    private String setup_no;
    private String  setup_qz_no;
    private String setup_name;
    /**
     * setup_order and part_order are strings, so "10" sorts before "9" in a text comparison; parse
     * them before ordering by value.
     */
    private String setup_order ;
    private String part_order;
    private String is_enable;
    private String remark;  //备注
    private String version_no  ;
    /**
     * The LinkedList passed in is the same object that is stored and returned, so adding or
     * removing options through either reference changes this setting. It is null if null was
     * passed in.
     */
    private LinkedList<Vehicle_parametersOneChild> vehicle_parametersOneChildren;


    public String getVersion_no() {
        return version_no;
    }

    public void setVersion_no(String version_no) {
        this.version_no = version_no;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPart_order() {
        return part_order;
    }

    public void setPart_order(String part_order) {
        this.part_order = part_order;
    }

    public String getIs_enable() {
        return is_enable;
    }

    public void setIs_enable(String is_enable) {
        this.is_enable = is_enable;
    }

    public String getSetup_order() {
        return setup_order;
    }

    public void setSetup_order(String setup_order) {
        this.setup_order = setup_order;
    }

    public String getSetup_name() {
        return setup_name;
    }

    public void setSetup_name(String setup_name) {
        this.setup_name = setup_name;
    }

    public String getSetup_no() {
        return setup_no;
    }

    public void setSetup_no(String setup_no) {
        this.setup_no = setup_no;
    }

    public String getSetup_qz_no() {
        return setup_qz_no;
    }

    public void setSetup_qz_no(String setup_qz_no) {
        this.setup_qz_no = setup_qz_no;
    }

    public LinkedList<Vehicle_parametersOneChild> getVehicle_parametersOneChildren() {
        return vehicle_parametersOneChildren;
    }

    public void setVehicle_parametersOneChildren(LinkedList<Vehicle_parametersOneChild> vehicle_parametersOneChildren) {
        this.vehicle_parametersOneChildren = vehicle_parametersOneChildren;
    }

    /**
     * Takes nine arguments in field-declaration order; the first eight are all String, so swapped
     * arguments still compile.
     */
    public Vehicle_parametersOne(String setup_no, String setup_qz_no, String setup_name, String setup_order, String part_order, String is_enable, String remark, String version_no, LinkedList<Vehicle_parametersOneChild> vehicle_parametersOneChildren) {
        this.setup_no = setup_no;
        this.setup_qz_no = setup_qz_no;
        this.setup_name = setup_name;
        this.setup_order = setup_order;
        this.part_order = part_order;
        this.is_enable = is_enable;
        this.remark = remark;
        this.version_no = version_no;
        this.vehicle_parametersOneChildren = vehicle_parametersOneChildren;
    }

    @Override
    public int compareTo(Vehicle_parametersOne o) {
        return 0;
    }
}
