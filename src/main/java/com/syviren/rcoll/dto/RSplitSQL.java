/*
 * Holds seven SQL strings, one for each group named kwh, i, u, f, p, pf and md. Each has its own
 * getter and setter, and none of them checks its value.
 */
package com.syviren.rcoll.dto;

public class RSplitSQL {

    /**
     * Each field starts as null and stays null until its setter runs, so a reader must handle a
     * group that was never set.
     */
    private String kwh_SQL; 
    private String i_SQL; 
    private String u_SQL; 
    private String f_SQL; 
    private String p_SQL; 
    private String pf_SQL; 
    private String md_SQL; 

    public String getKwh_SQL() {
        return kwh_SQL;
    }
    public void setKwh_SQL(String kwh_SQL) {
        this.kwh_SQL = kwh_SQL;
    }
    public String getI_SQL() {
        return i_SQL;
    }
    public void setI_SQL(String i_SQL) {
        this.i_SQL = i_SQL;
    }
    public String getU_SQL() {
        return u_SQL;
    }
    public void setU_SQL(String u_SQL) {
        this.u_SQL = u_SQL;
    }
    public String getF_SQL() {
        return f_SQL;
    }
    public void setF_SQL(String f_SQL) {
        this.f_SQL = f_SQL;
    }
    public String getP_SQL() {
        return p_SQL;
    }
    public void setP_SQL(String p_SQL) {
        this.p_SQL = p_SQL;
    }
    public String getPf_SQL() {
        return pf_SQL;
    }
    public void setPf_SQL(String pf_SQL) {
        this.pf_SQL = pf_SQL;
    }
    public String getMd_SQL() {
        return md_SQL;
    }
    public void setMd_SQL(String md_SQL) {
        this.md_SQL = md_SQL;
    } 
        
}
