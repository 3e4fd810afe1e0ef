-- rcoll schema, applied at start (spring.sql.init). Each statement is idempotent.

-- 设备：a concentrator's metering points are devices whose parent is it, numbered by meserue_code
CREATE TABLE IF NOT EXISTS am_device (
  id VARCHAR(36) NOT NULL PRIMARY KEY,
  parent_id VARCHAR(36),
  type VARCHAR(2) NOT NULL,
  device_address VARCHAR(18) NOT NULL,
  device_num VARCHAR(30),
  ptct VARCHAR(40),
  meter_model VARCHAR(25),
  meserue_code INT,
  protocol VARCHAR(10),
  KEY idx_am_device_address (device_address),
  KEY idx_am_device_parent (parent_id)
);

-- 采集任务与设备的关联：直接关联设备(device_id)或设备组(group_id)
CREATE TABLE IF NOT EXISTS amr_ctl_devices (
  ctl_id VARCHAR(40) NOT NULL,
  kind VARCHAR(2) NOT NULL,
  device_id VARCHAR(36),
  group_id VARCHAR(36),
  KEY idx_amr_ctl_devices (ctl_id, kind)
);

CREATE TABLE IF NOT EXISTS amr_ctl_group_devices (
  group_id VARCHAR(36) NOT NULL,
  device_id VARCHAR(36) NOT NULL,
  PRIMARY KEY (group_id, device_id)
);

CREATE TABLE IF NOT EXISTS sys_dictionary (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  dic_table VARCHAR(50) NOT NULL,
  v1 VARCHAR(200),
  KEY idx_sys_dictionary_table (dic_table)
);

CREATE TABLE IF NOT EXISTS amr_fields (
  id VARCHAR(8) NOT NULL PRIMARY KEY,
  description VARCHAR(100),
  field_type VARCHAR(10),
  data_type VARCHAR(10),
  data_format VARCHAR(20),
  parent_id VARCHAR(8),
  field_unit VARCHAR(10),
  result_id VARCHAR(20),
  lang_id VARCHAR(20),
  obis_code VARCHAR(30),
  ptct_calc_flag SMALLINT
);

-- 命令执行器执行过的指令：id 为指令编码，ref_code 为任务，cmd 为数据项，result S-成功
CREATE TABLE IF NOT EXISTS amr_cmd (
  id VARCHAR(40) NOT NULL PRIMARY KEY,
  ref_code VARCHAR(40),
  device_id VARCHAR(36),
  cmd VARCHAR(20),
  result VARCHAR(2),
  cdate DATETIME,
  KEY idx_amr_cmd_ref (ref_code)
);

-- 采集任务：task_type 1-补抄 2-定时
CREATE TABLE IF NOT EXISTS amr_read_task (
  id VARCHAR(40) NOT NULL PRIMARY KEY,
  task_type INT NOT NULL,
  op_cmds INT,
  d_count INT,
  succ_count INT,
  fail_count INT,
  udate DATETIME
);

CREATE TABLE IF NOT EXISTS amr_read_task_fields (
  task_id VARCHAR(40) NOT NULL,
  field_id VARCHAR(20) NOT NULL,
  field_value VARCHAR(200),
  PRIMARY KEY (task_id, field_id)
);

-- 最大需量
CREATE TABLE IF NOT EXISTS amr_read_md (
  device_code VARCHAR(36) NOT NULL,
  data_time DATETIME NOT NULL,
  date_type VARCHAR(2) NOT NULL,
  device_num VARCHAR(36),
  meter_model VARCHAR(25),
  md DOUBLE,
  md_time DATETIME,
  md_t1 DOUBLE,
  md_t1_time DATETIME,
  md_t2 DOUBLE,
  md_t2_time DATETIME,
  md_t3 DOUBLE,
  md_t3_time DATETIME,
  md_pa DOUBLE,
  md_pa_time DATETIME,
  md_pa_t1 DOUBLE,
  md_pa_t1_time DATETIME,
  md_pa_t2 DOUBLE,
  md_pa_t2_time DATETIME,
  md_pa_t3 DOUBLE,
  md_pa_t3_time DATETIME,
  md_ac_t1 DOUBLE,
  md_ac_t1_time DATETIME,
  md_ac_t2 DOUBLE,
  md_ac_t2_time DATETIME,
  md_pac DOUBLE,
  md_pac_time DATETIME,
  md_pac_t1 DOUBLE,
  md_pac_t1_time DATETIME,
  md_pac_t2 DOUBLE,
  md_pac_t2_time DATETIME,
  md_pac_t3 DOUBLE,
  md_pac_t3_time DATETIME,
  operator VARCHAR(36),
  cdate DATETIME,
  udate DATETIME,
  PRIMARY KEY (device_code, data_time, date_type)
);

-- 日冻结：待抄的占位记录(op_status 1)；已抄的记录在 _history
CREATE TABLE IF NOT EXISTS amr_day_freezing (
  device_id VARCHAR(36) NOT NULL,
  data_period VARCHAR(8) NOT NULL,
  data_type VARCHAR(2) NOT NULL,
  device_num VARCHAR(36),
  read_type VARCHAR(2),
  read_status VARCHAR(2),
  sc_times SMALLINT,
  is_execing VARCHAR(2),
  cmd_code VARCHAR(40),
  op_status VARCHAR(2),
  ptct VARCHAR(40),
  read_time DATETIME,
  read_time_ex DATETIME,
  value_freezing DOUBLE,
  ptct_value_freezing DOUBLE,
  ptct_value_freezing_ex DOUBLE,
  value_freezing_t1 DOUBLE,
  ptct_value_freezing_t1 DOUBLE,
  value_freezing_t2 DOUBLE,
  ptct_value_freezing_t2 DOUBLE,
  value_freezing_t3 DOUBLE,
  ptct_value_freezing_t3 DOUBLE,
  value_freezing_t4 DOUBLE,
  ptct_value_freezing_t4 DOUBLE,
  value_freezing_t5 DOUBLE,
  ptct_value_freezing_t5 DOUBLE,
  value_freezing_t6 DOUBLE,
  ptct_value_freezing_t6 DOUBLE,
  value_freezing_t7 DOUBLE,
  ptct_value_freezing_t7 DOUBLE,
  value_freezing_t8 DOUBLE,
  ptct_value_freezing_t8 DOUBLE,
  kwh_pa DOUBLE,
  kwh_pa_ptct DOUBLE,
  kwh_pa_t1 DOUBLE,
  kwh_pa_ptct_t1 DOUBLE,
  kwh_pa_t2 DOUBLE,
  kwh_pa_ptct_t2 DOUBLE,
  kwh_pa_t3 DOUBLE,
  kwh_pa_ptct_t3 DOUBLE,
  kwh_pa_t4 DOUBLE,
  kwh_pa_ptct_t4 DOUBLE,
  kwh_ra DOUBLE,
  kwh_ra_ptct DOUBLE,
  kwh_ra_t1 DOUBLE,
  kwh_ra_ptct_t1 DOUBLE,
  kwh_ra_t2 DOUBLE,
  kwh_ra_ptct_t2 DOUBLE,
  kwh_ra_t3 DOUBLE,
  kwh_ra_ptct_t3 DOUBLE,
  kwh_ra_t4 DOUBLE,
  kwh_ra_ptct_t4 DOUBLE,
  kwh_pr DOUBLE,
  kwh_pr_ptct DOUBLE,
  kwh_pr_t1 DOUBLE,
  kwh_pr_ptct_t1 DOUBLE,
  kwh_pr_t2 DOUBLE,
  kwh_pr_ptct_t2 DOUBLE,
  kwh_pr_t3 DOUBLE,
  kwh_pr_ptct_t3 DOUBLE,
  kwh_pr_t4 DOUBLE,
  kwh_pr_ptct_t4 DOUBLE,
  kwh_rr DOUBLE,
  kwh_rr_ptct DOUBLE,
  kwh_rr_t1 DOUBLE,
  kwh_rr_ptct_t1 DOUBLE,
  kwh_rr_t2 DOUBLE,
  kwh_rr_ptct_t2 DOUBLE,
  kwh_rr_t3 DOUBLE,
  kwh_rr_ptct_t3 DOUBLE,
  kwh_rr_t4 DOUBLE,
  kwh_rr_ptct_t4 DOUBLE,
  kwh_q1 DOUBLE,
  kwh_q1_t1 DOUBLE,
  kwh_q1_t2 DOUBLE,
  kwh_q2 DOUBLE,
  kwh_q2_t1 DOUBLE,
  kwh_q2_t2 DOUBLE,
  kwh_q3 DOUBLE,
  kwh_q3_t1 DOUBLE,
  kwh_q3_t2 DOUBLE,
  kwh_q4 DOUBLE,
  kwh_q4_t1 DOUBLE,
  kwh_q4_t2 DOUBLE,
  app_rcv_status VARCHAR(2),
  app_receiver VARCHAR(36),
  data_source VARCHAR(2),
  coperator VARCHAR(36),
  cdate DATETIME,
  field_detail VARCHAR(2000),
  PRIMARY KEY (device_id, data_period, data_type)
);
CREATE TABLE IF NOT EXISTS amr_day_freezing_history LIKE amr_day_freezing;

-- 月冻结: the day table's columns without the off-the-hour reading
CREATE TABLE IF NOT EXISTS amr_month_freezing LIKE amr_day_freezing;
ALTER TABLE amr_month_freezing DROP COLUMN IF EXISTS read_time_ex, DROP COLUMN IF EXISTS ptct_value_freezing_ex;
CREATE TABLE IF NOT EXISTS amr_month_freezing_history LIKE amr_month_freezing;
