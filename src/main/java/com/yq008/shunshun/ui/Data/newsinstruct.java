/*
 * Holds one command string with its id and its meaning text. It is either created empty and filled
 * by the setters, or filled all at once by the three-argument constructor.
 */
package com.yq008.shunshun.ui.Data;

public class newsinstruct implements Comparable<newsinstruct>{
    private String instr_id;
    private String instr_str;   //指令
    private String instr_meaning;  //解释

    public String getInstr_str() {
        return instr_str;
    }

    public void setInstr_str(String instr_str) {
        this.instr_str = instr_str;
    }

    public String getInstr_meaning() {
        return instr_meaning;
    }

    public void setInstr_meaning(String instr_meaning) {
        this.instr_meaning = instr_meaning;
    }

    public String getInstr_id() {
        return instr_id;
    }

    public void setInstr_id(String instr_id) {
        this.instr_id = instr_id;
    }

    /**
     * Leaves all three fields null until the setters run.
     */
    public newsinstruct() {

    }

    public newsinstruct(String instr_id, String instr_str, String instr_meaning) {

        this.instr_id = instr_id;
        this.instr_str = instr_str;
        this.instr_meaning = instr_meaning;
    }

    @Override
    public int compareTo(newsinstruct recentItem) {
        return 0;
    }
}
