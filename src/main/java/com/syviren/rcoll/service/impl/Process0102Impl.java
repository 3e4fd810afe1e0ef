/*
 * Handles a JSON job whose "content" asks for a day ("0") or month ("1") re-read. For either kind,
 * the task first moves rows older than sc_range periods to history. It then runs three streamed
 * MyBatis queries for each of the last sc_range periods. Their row handlers fill a shared
 * fieldJson and call sendToCmd. sendToCmd turns each request into one or more FILLUP command JSONs
 * and writes them to Redis under a fresh command code, indexed by concentrator address and in
 * CMD_UPDATE.
 */
package com.syviren.rcoll.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.syviren.build.redis.InheRedisTemplate;
import com.syviren.build.rocketmq.ProducerNode;
import com.syviren.dao.AmDeviceMapper;
import com.syviren.model.AmDevice;
import com.syviren.model.AmrCmd;
import com.syviren.model.AmrDayFreezing;
import com.syviren.model.AmrMonthFreezing;
import com.syviren.rcoll.dao.AmrCmdMapper;
import com.syviren.rcoll.dao.AmrDayFreezingMapper;
import com.syviren.rcoll.dao.AmrMonthFreezingMapper;
import com.syviren.rcoll.service.IProcess0102;
import com.syviren.utils.AmiUtil;
import com.syviren.utils.CodeUtil;
import com.syviren.utils.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.ibatis.session.ResultContext;
import org.apache.ibatis.session.ResultHandler;
import org.mybatis.spring.SqlSessionTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class Process0102Impl implements IProcess0102 {

	private static final Logger logger = LoggerFactory.getLogger(Process0102Impl.class);

	@Autowired
	private InheRedisTemplate redisTemplate;

	@Autowired
	ProducerNode producerNode;
	@Autowired
	AmDeviceMapper amDeviceMapper;
	@Autowired
	SqlSessionTemplate template;
	@Autowired
	AmrDayFreezingMapper amrDayFreezingMapper;
	@Autowired
	AmrMonthFreezingMapper amrMonthFreezingMapper;
	@Autowired
	AmrCmdMapper amrCmdMapper;
	
	/**
	 * Group size for splitting comma-separated point lists in sendToCmd; it is 10 when the
	 * property is absent.
	 */
	@Value("${rcoll.read-onec-count:10}")
	private Integer readOnceCount;

	/**
	 * Used as the start of each command's "head" value, followed by "/temp".
	 */
	@Value("${spring.application.name}")
	private String source;
	
	@Override
	public void execute(JSONObject jobj) {
		try {
			JSONObject content = jobj.getJSONObject("content");
			String dataItem = content.getString("data_item");// 选项（日冻结：0；月冻结：1）
			if ("0".equals(dataItem)) {// 补抄日冻结任务
				processDaysTask(content);
			} else if ("1".equals(dataItem)) {//补抄月冻结任务
				processMonthTask(content);
			}
		} catch (Exception e1) {
			logger.error("rcoll execute 0102 error. " + jobj.toString(), e1);
		}
	}

	/**
	 * The fields copied here stay the same for every row. Each handler overwrites only "field" and
	 * "params" before calling sendToCmd, which copies what it needs into a new object.
	 */
	private synchronized void processDaysTask(JSONObject task) throws Exception {

		JSONObject fieldJson = new JSONObject();
		fieldJson.put("ref_code", task.getString("code"));
		fieldJson.put("cycle", task.getString("try_cycle"));
		fieldJson.put("times", task.getString("try_times"));
		fieldJson.put("operator", task.getString("operator"));
		fieldJson.put("ip", task.getString("ip"));
		fieldJson.put("mac", task.getString("mac"));

		// sc_range must be present, because -range unboxes it and a null throws; execute then only
		// logs the error.
		Integer range = task.getInteger("sc_range");

		// 将要过期的数据，转存历史表
		String periodF = DateUtil.dateToString(DateUtil.rollByDay(new Date(), -range), "yyyyMMdd");
		// The copy must run before deleteExpire with the same periodF, or the expired rows would
		// be gone before reaching history; with range 7, periodF is the yyyyMMdd of seven days
		// ago.
		amrDayFreezingMapper.copyExpireToHistory(periodF);
		// 删除已经转存的数据
		amrDayFreezingMapper.deleteExpire(periodF);

		String dataPeriod = "";
		// An array lets the anonymous handlers read values that change on every loop pass. Slot 0
		// is "D|D" for the period date D; slot 1 is "i|i", e.g. "3|3" three days back.
		String[] typeParams = new String[]{"",""};
		for (int i = 1; i <= range; i++) {
			// A final copy of i, since the handlers cannot capture the changing loop variable.
			final int index = i;
			// i runs from 1 to range, so i = 1 is yesterday and today itself is never queried.
			dataPeriod = DateUtil.dateToString(DateUtil.rollByDay(new Date(), -i), "yyyyMMdd");
			typeParams[0] = dataPeriod+"|"+dataPeriod;
			typeParams[1] = i+"|"+i;

			// type==1-->day_i_energy:数据 4字节 丢包补抄内容 CON0D229
			template.select("com.syviren.rcoll.dao.AmrDayFreezingMapper.selectByType1", dataPeriod, new ResultHandler<Object>() {
				// MyBatis calls this once for each result row before select returns, so typeParams
				// still hold this pass's values.
				@Override
				public void handleResult(ResultContext<? extends Object> resultContext) {
					try {
						AmrDayFreezing amrDayFreezing = (AmrDayFreezing) resultContext.getResultObject();

						AmDevice amDevice = amDeviceMapper.selectByPrimaryKey(amrDayFreezing.getDeviceId());

						if ("1".equals(amrDayFreezing.getDataType())) {
							fieldJson.put("field", "CON0D229");
						} else if ("2".equals(amrDayFreezing.getDataType())) {
							fieldJson.put("field", "CON0D232");// type==2-->day_ii_energy:数据 4字节 丢包补抄内容 CON0D232
						}

						fieldJson.put("params", amrDayFreezing.getDeviceNum());
						sendToCmd(amDevice, fieldJson, typeParams[0]);// 使用FILLUP类型
					} catch (Exception e) {
						logger.error("", e);
					}
				}
			});

			// type==2-->day_class_energy 丢包补抄内容 07100002/07409002/07300002
			template.select("com.syviren.rcoll.dao.AmrDayFreezingMapper.selectByType2", dataPeriod, new ResultHandler<Object>() {
				@Override
				public void handleResult(ResultContext<? extends Object> resultContext) {
					try {
						AmrDayFreezing amrDayFreezing = (AmrDayFreezing) resultContext.getResultObject();

						AmDevice amDevice = amDeviceMapper.selectByPrimaryKey(amrDayFreezing.getDeviceId());
						
						// mCode stays empty, so the relative params built below end in "|", e.g.
						// "2|2|".
						String mCode = "";
						String cmdCode = amrDayFreezing.getCmdCode();
						AmrCmd amrCmd = amrCmdMapper.selectByPrimaryKey(cmdCode);
						// The command string of the row's cmd code decides which list below
						// matches. If no AmrCmd row is found, this throws and the row is only
						// logged.
						String field = amrCmd.getCmd();
						if ("1".equals(amrDayFreezing.getDataType())) {
							
							if(AmiUtil.contains(AmiUtil.METER_DAY_I_PROF, field)) {//正向有功
								fieldJson.put("field", "07100002");
								// Meter models "21" and "22" are asked by date and time. With
								// index 2 the date is yesterday (1 - 2 = -1 days), sent as
								// "yyyy-MM-dd 00:00:00" twice; other models get the relative form.
								String[] ct = new String[]{"21","22"};// 这些表型号按日期时间点补抄
								if(Arrays.asList(ct).contains(amDevice.getMeterModel())) {
									String lastDate = DateUtil.dateToString(DateUtil.rollByDay(new Date(), 1-index), "yyyy-MM-dd");
									fieldJson.put("params", lastDate+" 00:00:00|"+lastDate+" 00:00:00");
								}else {
									fieldJson.put("params",typeParams[1]+"|"+mCode);
								}
							}else if(AmiUtil.contains(AmiUtil.METER_DAY_II_PROF, field)) {//反向有功
								fieldJson.put("field", "07409002");
								// This is one day after the data period, e.g. today when index is
								// 1.
								String today = DateUtil.dateToString(DateUtil.rollByDay(new Date(), 1-index), "yyyy-MM-dd");
								fieldJson.put("params", today+"|"+today+"|"+mCode);
							} else {
								// Rows whose command is in neither list send nothing.
								return;
							}
							// The empty range only matters if AmiUtil.isConField accepts the
							// field.
							sendToCmd(amDevice, fieldJson,"");

						} else if ("2".equals(amrDayFreezing.getDataType())) {
							fieldJson.put("field", "07300002");//无功
							fieldJson.put("params",typeParams[1]+"|"+mCode);
							sendToCmd(amDevice, fieldJson,"");
						}

					} catch (Exception e) {
						logger.error("", e);
					}
				}
			});

			// type==3-->day_meter_count 数据 4字节 丢包补抄内容 CON0D235
			template.select("com.syviren.rcoll.dao.AmrDayFreezingMapper.selectByType3", dataPeriod, new ResultHandler<Object>() {
				@Override
				public void handleResult(ResultContext<? extends Object> resultContext) {
					try {
						AmrDayFreezing amrDayFreezing = (AmrDayFreezing) resultContext.getResultObject();
						AmDevice amDevice = amDeviceMapper.selectByPrimaryKey(amrDayFreezing.getDeviceId());

						// As in the type 1 handler, params is the row's device number list and the
						// range is typeParams[0].
						fieldJson.put("field", "CON0D235");
						fieldJson.put("params", amrDayFreezing.getDeviceNum());
						sendToCmd(amDevice, fieldJson, typeParams[0]);// 使用FILLUP类型
					} catch (Exception e) {
						logger.error("", e);
					}
				}
			});

		}
	}

	/**
	 * Follows the same archive-then-scan steps as processDaysTask, but by month, with yyyyMM
	 * periods.
	 */
	private void processMonthTask(JSONObject task) throws Exception {
		JSONObject fieldJson = new JSONObject();
		fieldJson.put("ref_code", task.getString("code"));
		fieldJson.put("cycle", task.getString("try_cycle"));
		fieldJson.put("times", task.getString("try_times"));
		fieldJson.put("operator", task.getString("operator"));
		fieldJson.put("ip", task.getString("ip"));
		fieldJson.put("mac", task.getString("mac"));

		Integer range = task.getInteger("sc_range");

		// 将要过期的数据，转存历史表
		String periodF = DateUtil.dateToString(DateUtil.rollByMonth(new Date(), -range), "yyyyMM");
		// Copy before delete, as in the day task; periodF is the yyyyMM of range months ago.
		amrMonthFreezingMapper.copyExpireToHistory(periodF);
		// 删除已经转存的数据
		amrMonthFreezingMapper.deleteExpire(periodF);

		String dataPeriod = "";
		String dataPeriod2 = "";
		// Slot 0 is "M|M" for month M. Slot 1 is one character for the month offset. Slot 2 is
		// "N01|N01", where N is the month after M.
		String[] typeParams={"","",""};
		for (int i = 1; i <= range; i++) {
			dataPeriod = DateUtil.dateToString(DateUtil.rollByMonth(new Date(), -i), "yyyyMM");
			typeParams[0] = dataPeriod+"|"+dataPeriod;
			
			// For i = 1, N is the current month, so slot 2 holds the first day of this month
			// twice.
			dataPeriod2 = DateUtil.dateToString(DateUtil.rollByMonth(new Date(), 1-i), "yyyyMM")+"01";
			typeParams[2] = dataPeriod2+"|"+dataPeriod2;
			
			// Offsets 1–8 map to their digit and 9–12 to "A"–"D", so the offset stays one
			// character; e.g. i = 10 gives "B".
			if(i < 9) {
				typeParams[1]=""+i;
			}else if(i == 9){
				typeParams[1]="A";
			}else if(i == 10){
				typeParams[1]="B";
			}else if(i == 11){
				typeParams[1]="C";
			}else if(i == 12){
				typeParams[1]="D";
			}

			// type==1-->mon_i_energy:数据 4字节 丢包补抄内容 CON0D226
			template.select("com.syviren.rcoll.dao.AmrMonthFreezingMapper.selectByType1", dataPeriod, new ResultHandler<Object>() {
				@Override
				public void handleResult(ResultContext<? extends Object> resultContext) {
					try {
						AmrMonthFreezing amrMonthFreezing = (AmrMonthFreezing) resultContext.getResultObject();

						AmDevice amDevice = amDeviceMapper.selectByPrimaryKey(amrMonthFreezing.getDeviceId());

						if ("1".equals(amrMonthFreezing.getDataType())) {
							fieldJson.put("field", "CON0D226");
						} else if ("2".equals(amrMonthFreezing.getDataType())) {
							fieldJson.put("field", "CON0D231");// type==2-->mon_ii_energy:数据 4字节 丢包补抄内容 CON0D231
						}

						fieldJson.put("params", amrMonthFreezing.getDeviceNum());
						// Type 1 rows use the next-month-start range from typeParams[2], while
						// type 3 rows use the yyyyMM range from typeParams[0].
						sendToCmd(amDevice, fieldJson, typeParams[2]);// 使用FILLUP类型
					} catch (Exception e) {
						logger.error("", e);
					}
				}
			});

			// type==2-->mon_class_energy 数据 17字节 丢包补抄内容 0300xx02/0300xx12
			template.select("com.syviren.rcoll.dao.AmrMonthFreezingMapper.selectByType2", dataPeriod, new ResultHandler<Object>() {
				@Override
				public void handleResult(ResultContext<? extends Object> resultContext) {
					try {
						AmrMonthFreezing amrMonthFreezing = (AmrMonthFreezing) resultContext.getResultObject();

						AmDevice amDevice = amDeviceMapper.selectByPrimaryKey(amrMonthFreezing.getDeviceId());

						if ("1".equals(amrMonthFreezing.getDataType())) {
							// With i = 10 this gives "03000B02" here and "03000B12" for type 2.
							fieldJson.put("field","03000"+typeParams[1]+"02");//数据块 03000x02/03000x12
						} else if ("2".equals(amrMonthFreezing.getDataType())) {
							fieldJson.put("field","03000"+typeParams[1]+"12");//数据块 03000x02/03000x12
						}

						// These block fields are sent with params "0" and an empty range.
						fieldJson.put("params", "0");
						sendToCmd(amDevice, fieldJson,"");
					} catch (Exception e) {
						logger.error("", e);
					}
				}
			});

			// type==3-->mon_meter_count 数据 4字节 丢包补抄内容 CON0D236
			template.select("com.syviren.rcoll.dao.AmrMonthFreezingMapper.selectByType3", dataPeriod, new ResultHandler<Object>() {
				@Override
				public void handleResult(ResultContext<? extends Object> resultContext) {
					try {
						AmrMonthFreezing amrMonthFreezing = (AmrMonthFreezing) resultContext.getResultObject();
						AmDevice amDevice = amDeviceMapper.selectByPrimaryKey(amrMonthFreezing.getDeviceId());

						fieldJson.put("field", "CON0D236");
						fieldJson.put("params", amrMonthFreezing.getDeviceNum());
						sendToCmd(amDevice, fieldJson, typeParams[0]);// 使用FILLUP类型
					} catch (Exception e) {
						logger.error("", e);
					}
				}
			});

		}
	}
	

	/**
	 * Builds one command JSON and derives the param strings. It then resolves the concentrator
	 * address and stores one Redis entry for each distinct param. Any exception stops the
	 * remaining steps and is only logged, so commands already written stay.
	 */
	private void sendToCmd(AmDevice amDevice, JSONObject fieldJson, String dateRange) {
		try {
			JSONObject devJson = new JSONObject();
			devJson.put("id", amDevice.getId());
			devJson.put("addr", amDevice.getDeviceAddress());

			JSONObject cmdJson = new JSONObject();
			cmdJson.put("head", source+"/temp");// 采集测量点一次性任务值冲到临时命令缓冲区中
			cmdJson.put("dev", devJson);

			String field = fieldJson.getString("field");
			
			cmdJson.put("field", field);
			cmdJson.put("cmd_type", "FILLUP");
			cmdJson.put("ref_code", fieldJson.getString("ref_code"));
			cmdJson.put("operator", fieldJson.getString("operator"));
			cmdJson.put("ip", fieldJson.getString("ip"));
			cmdJson.put("mac", fieldJson.getString("mac"));

			// The HashSet drops duplicate params and gives no fixed write order.
			Set<String> params = new HashSet<>();
			if(AmiUtil.isConField(field)) {
				// 测量点按每次读取数量分组
				List<String> points = Arrays.asList(fieldJson.getString("params").split(","));
				List<List<String>> temp = getSplitList(readOnceCount, points);
				for(List<String> list : temp) {
					// Each group becomes "field|p1,...,pn/1|range"; e.g. 23 points with
					// readOnceCount 10 give three entries, of 10, 10 and 3 points.
					params.add(field+"|"+String.join(",", list)+"/"+"1"+"|"+dateRange);
				}
			}else {
				params.add(fieldJson.getString("params"));
			}
			
			Integer priority = 5;
			cmdJson.put("cycle", fieldJson.getString("cycle"));
			cmdJson.put("times", fieldJson.getString("times"));

			cmdJson.put("priority", priority);
			cmdJson.put("result", "W");
			cmdJson.put("data", "");
			cmdJson.put("stime", "");
			cmdJson.put("rtime", "");
			cmdJson.put("etime", "");

			// These are read back as integers from the strings stored in fieldJson; null becomes
			// 0.
			Integer cycle = fieldJson.getInteger("cycle");
			Integer times = fieldJson.getInteger("times");
			cycle = cycle==null?0:cycle;
			times = times==null?0:times;
			Integer expire = cycle*times;
			// The expiry in minutes is cycle × times, floored at 0, plus 20. For example, cycle 5
			// and times 3 give 35, and missing values give 20.
			expire = (expire<0?0:expire) + 20;
			cmdJson.put("expire", expire);

			String comAddr = "";
			// A device with a parent is queued under the parent device's address; one without a
			// parent uses its own.
			if (amDevice.getParentId()==null || "".equals(amDevice.getParentId())) {//无父节点，是集中器
				comAddr = devJson.getString("addr");
			} else {
				AmDevice con = amDeviceMapper.selectByPrimaryKey(amDevice.getParentId());
				comAddr = con.getDeviceAddress();

			}
			
			// cmdJson is reused: code, op_content and params are overwritten before each toString,
			// so each stored value is a separate snapshot with its own code.
			for(String param : params) {
				String cmdCode = CodeUtil.getScCmdCode();
				cmdJson.put("code", cmdCode);
				
				cmdJson.put("op_content", param);
				cmdJson.put("params", param);

				String cmdKey = "CMD_INFO" + cmdCode;

				// The command body is kept for expire minutes. Its key is then passed to the zset
				// helper for the address set, with priority 5 and the same expiry, and for
				// CMD_UPDATE, with 9 and a 999999-day expiry.
				redisTemplate.set(cmdKey, cmdJson.toString(), expire, TimeUnit.MINUTES);

				redisTemplate.zset("CMD_DEV" + comAddr, cmdKey, priority, expire, TimeUnit.MINUTES);

				redisTemplate.zset("CMD_UPDATE", cmdKey, 9, 999999, TimeUnit.DAYS);
			}
		} catch (Exception e) {
			logger.error("rcoll 0102 sendToCmd error. " + fieldJson.toString(), e);
		}
	}

	/**
	 * groupFlag is ceil(size / splitNum). For 23 and 10 it is 3: j = 0 and 1 take [0,10) and
	 * [10,20), and j = 2 takes the tail [20,23). The groups are subList views of the input, and
	 * splitNum must be positive.
	 */
	private static List<List<String>> getSplitList(int splitNum, List<String> list) {
		List<List<String>> splitList = new ArrayList<List<String>>();
		int groupFlag = list.size() % splitNum == 0 ? list.size() / splitNum : list.size() / splitNum + 1;
		for (int j = 0; j < groupFlag; j++) {
			if (j * splitNum + splitNum <= list.size()) {
				splitList.add(list.subList(j * splitNum, j * splitNum + splitNum));
			} else if (j * splitNum + splitNum > list.size()) {
				splitList.add(list.subList(j * splitNum, list.size()));
			} else if (list.size() < splitNum) {
				splitList.add(list.subList(0, list.size()));
			}
		}
		return splitList;
	}
}
