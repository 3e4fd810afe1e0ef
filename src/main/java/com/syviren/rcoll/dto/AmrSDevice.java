package com.syviren.rcoll.dto;

/**
 * Device record. Fields and accessors keep the upper-case underscore spelling shown in the notes,
 * e.g. getDEVICE_ADDRESS, so renaming either side breaks name-based mapping.
 */
public class AmrSDevice {

    // ID 字符串 36 Y 主键 UUID
    private String ID;
    // PARENT_ID 字符串 36 Y 父对象 UUID
    private String PARENT_ID;
    // ATYPE 字符串 10 N 已分配,未分配
    private String ATYPE;
    // SERVICE_TYPE_CODE 字符串 10 Y 业务类型代码 业务分类码
    private String SERVICE_TYPE_CODE;
    // TM_ID 字符串 36 Y 终端唯一标识
    private String TM_ID;
    // PTCT 字符串 10 Y 所属普管中心
    private String PTCT;
    // BRANCH_CODE 字符串 10 Y 所属供电单位
    private String BRANCH_CODE;
    // DEVICE_NUM 字符串 30 N
    private String DEVICE_NUM;
    // DEVICE_ADDRESS 字符串 18 N 设备地址 如电表地址
    private String DEVICE_ADDRESS;
    // REG_DATE 字符串 25 N 注册时间
    private String REG_DATE;
    // SUPPLIER 字符串 50 N 生产厂商
    private String SUPPLIER;
    // CST_ID 字符串 36 N 客户 编号
    private String CST_ID;
    // LINE_ID 字符串 36 N 台区 标识(所属集中器)
    private String LINE_ID;
    // METERING_CODE 数字 8 N 通讯方式
    private Integer METERING_CODE;
    // METER_MODEL 字符串 25 N 终端型号
    private String METER_MODEL;
    // METER_SORT 字符串 10 N 终端类型代码
    private String METER_SORT;
    // IMPORTANT 字符串 10 N 重点非重点
    private String IMPORTANT;
    // ACTIVED 字符串 3 N 协议是否已激活
    private String ACTIVED;
    // ONLINES 字符串 1 N 是否在线
    private String ONLINES;
    // ONLINE_TIME 字符串 65 N 在线时长
    private String ONLINE_TIME;
    // STATUS 字符串 1 N 运行状态
    private String STATUS;
    // NW_TYPE 字符串 6 N 送电-停电
    private String NW_TYPE;
    // COPERATOR 字符串 36 N 操作人员 uuid
    private String COPERATOR;
    // CDATE 字符串 25 N 修改时间 日志说明：yyyy-mm-dd HH:mm:ss
    private String CDATE;
    // NW_PARAMS 字符串 500 N 网络参数 -- 自定义参数会存储在此， Map<key,obj>转json json格式存储
    private String NW_PARAMS;
    // SCHEME_TYPE 字符串 10 N 方案类型
    private String SCHEME_TYPE;
    // SCHEME_CODE 字符串 10 N 方案代码
    private String SCHEME_CODE;

    /**
     * A UUID in canonical form has 32 hex digits plus 4 hyphens, which gives the 36 characters
     * noted for ID, PARENT_ID, TM_ID, CST_ID, LINE_ID and COPERATOR.
     */
    public String getID() {
        return ID;
    }

    /**
     * No setter checks for null or length, so the sizes in the field notes are not enforced by
     * this class.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPARENT_ID() {
        return PARENT_ID;
    }

    public void setPARENT_ID(String PARENT_ID) {
        this.PARENT_ID = PARENT_ID;
    }

    public String getATYPE() {
        return ATYPE;
    }

    public void setATYPE(String ATYPE) {
        this.ATYPE = ATYPE;
    }

    public String getSERVICE_TYPE_CODE() {
        return SERVICE_TYPE_CODE;
    }

    public void setSERVICE_TYPE_CODE(String SERVICE_TYPE_CODE) {
        this.SERVICE_TYPE_CODE = SERVICE_TYPE_CODE;
    }

    public String getTM_ID() {
        return TM_ID;
    }

    public void setTM_ID(String TM_ID) {
        this.TM_ID = TM_ID;
    }

    public String getPTCT() {
        return PTCT;
    }

    public void setPTCT(String PTCT) {
        this.PTCT = PTCT;
    }

    public String getBRANCH_CODE() {
        return BRANCH_CODE;
    }

    public void setBRANCH_CODE(String BRANCH_CODE) {
        this.BRANCH_CODE = BRANCH_CODE;
    }

    public String getDEVICE_NUM() {
        return DEVICE_NUM;
    }

    public void setDEVICE_NUM(String DEVICE_NUM) {
        this.DEVICE_NUM = DEVICE_NUM;
    }

    public String getDEVICE_ADDRESS() {
        return DEVICE_ADDRESS;
    }

    public void setDEVICE_ADDRESS(String DEVICE_ADDRESS) {
        this.DEVICE_ADDRESS = DEVICE_ADDRESS;
    }

    /**
     * The dates are plain strings, so nothing here parses or validates them.
     */
    public String getREG_DATE() {
        return REG_DATE;
    }

    public void setREG_DATE(String REG_DATE) {
        this.REG_DATE = REG_DATE;
    }

    public String getSUPPLIER() {
        return SUPPLIER;
    }

    public void setSUPPLIER(String SUPPLIER) {
        this.SUPPLIER = SUPPLIER;
    }

    public String getCST_ID() {
        return CST_ID;
    }

    public void setCST_ID(String CST_ID) {
        this.CST_ID = CST_ID;
    }

    public String getLINE_ID() {
        return LINE_ID;
    }

    public void setLINE_ID(String LINE_ID) {
        this.LINE_ID = LINE_ID;
    }

    /**
     * METERING_CODE is the only boxed numeric field and may be null; unboxing it to int would then
     * throw NullPointerException.
     */
    public Integer getMETERING_CODE() {
        return METERING_CODE;
    }

    public void setMETERING_CODE(Integer METERING_CODE) {
        this.METERING_CODE = METERING_CODE;
    }

    public String getMETER_MODEL() {
        return METER_MODEL;
    }

    public void setMETER_MODEL(String METER_MODEL) {
        this.METER_MODEL = METER_MODEL;
    }

    public String getMETER_SORT() {
        return METER_SORT;
    }

    public void setMETER_SORT(String METER_SORT) {
        this.METER_SORT = METER_SORT;
    }

    public String getIMPORTANT() {
        return IMPORTANT;
    }

    public void setIMPORTANT(String IMPORTANT) {
        this.IMPORTANT = IMPORTANT;
    }

    public String getACTIVED() {
        return ACTIVED;
    }

    public void setACTIVED(String ACTIVED) {
        this.ACTIVED = ACTIVED;
    }

    /**
     * ONLINES and STATUS are one-character strings, not booleans, and are compared as text.
     */
    public String getONLINES() {
        return ONLINES;
    }

    public void setONLINES(String ONLINES) {
        this.ONLINES = ONLINES;
    }

    public String getONLINE_TIME() {
        return ONLINE_TIME;
    }

    public void setONLINE_TIME(String ONLINE_TIME) {
        this.ONLINE_TIME = ONLINE_TIME;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getNW_TYPE() {
        return NW_TYPE;
    }

    public void setNW_TYPE(String NW_TYPE) {
        this.NW_TYPE = NW_TYPE;
    }

    public String getCOPERATOR() {
        return COPERATOR;
    }

    public void setCOPERATOR(String COPERATOR) {
        this.COPERATOR = COPERATOR;
    }

    /**
     * CDATE follows the fixed-width pattern in its note, so string order matches time order, e.g.
     * "2023-01-09 08:00:00" sorts before "2023-01-10 08:00:00".
     */
    public String getCDATE() {
        return CDATE;
    }

    public void setCDATE(String CDATE) {
        this.CDATE = CDATE;
    }

    /**
     * NW_PARAMS holds a JSON string and must be parsed before its map entries are read. Keep it
     * within the 500-character column size.
     */
    public String getNW_PARAMS() {
        return NW_PARAMS;
    }

    public void setNW_PARAMS(String NW_PARAMS) {
        this.NW_PARAMS = NW_PARAMS;
    }

    public String getSCHEME_TYPE() {
        return SCHEME_TYPE;
    }

    public void setSCHEME_TYPE(String SCHEME_TYPE) {
        this.SCHEME_TYPE = SCHEME_TYPE;
    }

    public String getSCHEME_CODE() {
        return SCHEME_CODE;
    }

    public void setSCHEME_CODE(String SCHEME_CODE) {
        this.SCHEME_CODE = SCHEME_CODE;
    }

}
