/*
 * Turns the stored results of frozen-data collection commands into day and month freezing rows and
 * into validation messages. execute hands each element of content to processCmd. processCmd loads
 * the command's work-order JSON from Redis, sends a heartbeat and, when the result is S, parses
 * the pipe-delimited file_content through processType1, 2 or 3 according to the read type. Day and
 * month fields then go to a second stage: a success re-sends cell values as raw $0112 messages,
 * and any other result sends estimate requests for field codes the freezing tables lack. fieldMap
 * and a 30-day Redis entry cache field flags across calls.
 */
package com.syviren.rcoll.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syviren.build.eureka.NodeUtil;
import com.syviren.build.redis.InheRedisTemplate;
import com.syviren.build.rocketmq.ProducerNode;
import com.syviren.build.utils.SpringUtil;
import com.syviren.dao.AmDeviceMapper;
import com.syviren.dao.AmrDeviceComMapper;
import com.syviren.dto.AmrDeviceCom;
import com.syviren.model.AmDevice;
import com.syviren.model.AmrDayFreezing;
import com.syviren.model.AmrFields;
import com.syviren.model.AmrMonthFreezing;
import com.syviren.model.AmrReadMd;
import com.syviren.rcoll.dao.AmrDayFreezingMapper;
import com.syviren.rcoll.dao.AmrFieldsMapper;
import com.syviren.rcoll.dao.AmrMonthFreezingMapper;
import com.syviren.rcoll.dao.AmrReadMdMapper;
import com.syviren.rcoll.service.IProcess0061;
import com.syviren.rcoll.statics.ReadTaskStatics;
import com.syviren.utils.AmiUtil;
import com.syviren.utils.CodeUtil;
import com.syviren.utils.DateUtil;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.client.producer.SendStatus;
import org.apache.rocketmq.common.message.Message;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 冻结数据采集 0061
 */
@Service
public class Process0061Impl implements IProcess0061 {
	private static final Logger logger = LoggerFactory.getLogger(Process0061Impl.class);
    /**
     * Sent as the source of every $0052 event built in send0052; send0112 puts a fixed source
     * string in its root object instead of this name.
     */
    @Value("${spring.application.name}") private String name;
    @Value("${rcoll.online.keeptime}") private long keeptime;

	/**
	 * Shared by send0052 and send0112. Both log a success only when the status is SEND_OK, and
	 * neither retries when a send gives any other status or throws.
	 */
	@Autowired ProducerNode producerNode;	
	@Autowired InheRedisTemplate redisTemplate;
	@Autowired AmrFieldsMapper amrFieldsMapper;
	@Autowired AmrDayFreezingMapper amrDayFreezingMapper;
	@Autowired AmrMonthFreezingMapper amrMonthFreezingMapper;
	@Autowired AmrReadMdMapper amrReadMdMapper;
	@Autowired AmrDeviceComMapper amrDeviceComMapper;
	@Autowired AmDeviceMapper amDeviceMapper;
	/**
	 * Receives a heartbeat with the work order's ref_code for every command found in Redis, before
	 * its result or field is checked.
	 */
	@Autowired ReadTaskStatics readTaskStatics;
	/**
	 * Consulted by send0112, which returns without sending while no node is listed under the vee
	 * name.
	 */
	@Autowired NodeUtil nodeUtil;
	
	/**
	 * Per-instance cache from field code to the ptct calc flag of its amr_fields record, filled
	 * lazily by getFieldFlag. A code with no record is stored as -1, so later calls for it skip
	 * the database. Nothing in this class removes entries, so a flag changed in the table is not
	 * picked up by a running instance.
	 */
	Map<String, Short> fieldMap;
	
	/**
	 * Handles the commands in content in array order, one at a time. The try blocks sit inside the
	 * analysis methods around rows and cells, so an exception raised before them, for example
	 * while reading a command's Redis value, leaves this loop and the commands after it are not
	 * handled.
	 */
	@Override
	public void execute(JSONObject jobj) {
		JSONArray content = jobj.getJSONArray("content");
		for(int i=0; i<content.size(); i++) {
			JSONObject cmdJson = content.getJSONObject(i);
			processCmd(cmdJson);
		}
	}
	
	/**
	 * 处理单个指令
	 * @param cmdJson
	 */
	private void processCmd(JSONObject cmdJson) {
		// 通过指令编码到Redis中查询 工单信息
		String cmd = cmdJson.getString("cmd");		
		// The key is the literal prefix with the code appended and no separator, so cmd 42 reads
		// CMD_INFO42. The stored JSON supplies field, result, ref_code, code, dev, file_content,
		// op_content, params, rtime and data to the methods below.
		String cmd_key = "CMD_INFO" + cmd;
		JSONObject cmdValue = JSON.parseObject(redisTemplate.getValue(cmd_key));
		// A command with no stored work order is dropped here, before the heartbeat, so it gets no
		// heartbeat, no storage and no validation.
		if(cmdValue==null) {
			return;
		}		
		// The heartbeat goes out whatever the result, so failed reads also count as activity for
		// their task.
		readTaskStatics.heartbeat(cmdValue.getString("ref_code"));
		
		String field = cmdValue.getString("field");
		// checkReadType decides the storage path from the field code alone. Storage runs only when
		// the result is S. A read type other than 1, 2 or 3 stores nothing, but the command can
		// still reach the validation stage below.
		String readType = AmiUtil.checkReadType(field); // 1-表底，2-曲线记录，3-电表数据(日月冻结)
		// The two stages are independent: storage runs first, so the validation stage for the same
		// command sees the freezing rows the type handlers have just written when it looks them
		// up.
		if("S".equals(cmdValue.getString("result"))) {
			if("1".equals(readType)) {
				processType1(cmdValue);
			} else if("2".equals(readType)){
				processType2(cmdValue);
			} else if("3".equals(readType)) {
				processType3(cmdValue);
			}
		}
		// This stage ignores readType. Any day or month field is validated here, including fields
		// whose result was not S and that therefore stored nothing above.
		if(AmiUtil.isDayField(field) || AmiUtil.isMonthField(field)){
			String result = cmdValue.getString("result");
			// 指令有效性校验
			if("S".equals(result)) {
				logger.info("rcoll start verify 0061:" + cmdValue.toJSONString());
				processVerify(cmdValue);
				logger.info("rcoll finish verify 0061:" + cmdValue.toJSONString());
			} else {
				// Every result other than S, including a missing result, is treated as a failed
				// read that needs estimated values.
				logger.info("rcoll start estimate 0061:" + cmdValue.toJSONString());
				processEstimate(cmdValue);
				logger.info("rcoll finish estimate 0061:" + cmdValue.toJSONString());
			}
		}
	}
	
	/**
	 * Chooses by field family. A day or month field that is neither a con field nor a profile
	 * field is not verified at all.
	 */
	private void processVerify(JSONObject cmdRoot) {
		String field = cmdRoot.getString("field");
		if(AmiUtil.isConField(field)) {
			analysisConSuccess(cmdRoot);
		} else if(AmiUtil.isProfileField(field)) {
			analysisProfileSuccess(cmdRoot);
		}
	}
	
	/**
	 * 按字段列表读取有效性核查
	 * @param field
	 * @return
	 */
	private Short getFieldFlag(String field) {
		// The map is created on first use, so the first call needs no set-up.
		if(fieldMap==null) {
			fieldMap = new HashMap<String, Short>();
		}
		// A cached value is returned without touching the database. A code with no amr_fields
		// record is cached as -1, and the analysis loops skip any column whose flag is -1.
		Short flag = fieldMap.get(field);
		if(flag==null) {
			AmrFields amrFields = amrFieldsMapper.selectByPrimaryKey(field);
			if(amrFields==null) {
				fieldMap.put(field, (short)-1);
				flag = -1;
			} else {
				fieldMap.put(field, amrFields.getPtctCalcFlag());
				flag = amrFields.getPtctCalcFlag();
			}
		}
		return flag;
	}
	
	/**
	 * 按字段列表读取返回时解析
	 * @param cmdJson
	 */
	private void analysisConSuccess(JSONObject cmdJson) {
		// file_content is one header row of field codes followed by data rows, with cells
		// separated by |. Without at least one data row there is nothing to send.
		String[] rows = cmdJson.getString("file_content").split("\n");
		if(rows==null || rows.length<=1) {
			return;
		}
		
		String field = cmdJson.getString("field");
		// dev maps p followed by a point number to a ;-separated entry. Element 1 of that entry is
		// sent as the device address in this method, while processType1 and processType3 take
		// element 0 as the device id.
		JSONObject dev = cmdJson.getJSONObject("dev");
		String[] titles = rows[0].split("\\|");
		// The loop below fills indexes from 1, so index 0 stays null. Column 0 holds the point
		// number and is never read through the flags.
		Short[] titleFlag = new Short[titles.length];
		Integer timeIndex = -1;
		// Columns 0 to 4 have fixed positions: column 0 is the point number and column 3 the read
		// time, unless a 08000002 column from 5 on holds it (CON0D229 always takes column 3).
		// Values start at column 5, so the flags of columns 1 to 4 are looked up but never used
		// for sending.
		for(int i=1; i<titles.length; i++) {
			// 处理字段有效性校验
			titleFlag[i] = getFieldFlag(titles[i]);
			if(i>=5 && "08000002".equals(titles[i])) {
				timeIndex = i;
			}
		}
		if(timeIndex==-1 || "CON0D229".equals(field)) {
			timeIndex = 3;
		}
		
		// 根据EE规则，重新解析可疑数据存入相应的序列 
		String[] paramList = cmdJson.getString("op_content").split("\\|");
		// op_content parts 1, 2 and 3 are the point range and the start and end of the date range,
		// after the field in part 0. Type "1" keeps them as point numbers.
		List<String> pList = getPointByDc("1", cmdJson.getJSONObject("dev").getString("id"), paramList[1]);
		// The code CON0D229 is passed whatever the real field is, so the date list follows that
		// code's rules, including the one-day shift that the date mode applies to codes containing
		// CON. For the date and time forms the list comes back newest first.
		String[] dList = getSerialDateList("CON0D229", paramList[2] + "|" + paramList[3]);
		// Walking backwards keeps the indexes of unvisited entries valid while points with no dev
		// entry are removed. After this loop pList.size() counts only the points that can produce
		// rows.
		for(int i=pList.size()-1; i>=0; i--) {	
			String point = dev.getString("p" + pList.get(i));
			if(point==null) {
				pList.remove(i);
			}	
		}
				
		// 逐行处理
		for(int i=1; i<rows.length; i++) {
			try {
				String[] cols = rows[i].split("\\|");
				// 按测量点处理
				String point = dev.getString("p" + cols[0]);
				// Rows for points the work order does not list are skipped whole, without error.
				if(point==null) {
					continue;
				}							
				String[] devDetail = point.split(";");
				for(int j=5; j<cols.length; j++) {
					try {
						String colField = titles[j];
						String Sort = "0";
						// 处理字段有效性校验
						if(titleFlag[j]==-1) {
							continue;
						}
						// The read time normally comes straight from the row's time column. A time
						// cell containing EE is replaced by a date derived from the row's
						// position.
						String sTime = cols[timeIndex];
						if (sTime.contains("EE") && pList.size() > 0) {
							// Rows are taken to come in blocks of one row per point for each date,
							// so the block number selects the date. With 3 points, rows 1 to 3
							// give index 0 and rows 4 to 6 give index 1, the first and second
							// entries of dList.
							int index = (i - 1) / pList.size();
							if (index < dList.length) {
								// The replacement time is the chosen date at 00:00:00. The codes
								// already filled for that date are fetched, and a cell whose text
								// appears among them is not sent.
								sTime = getReadTime(dList[index], 0, "yyyy-MM-dd HH:mm:ss");
								List<String> cmdList = getCmdFromFreezing(field, devDetail[1], dList[index]);
								if(cmdList.contains(cols[j])){
									continue;
								}
							}
							// Sort 1 marks the value as an estimate, and send0112 then sends empty
							// data instead of the cell. An EE time whose block lies past the end
							// of dList keeps its raw text but is still sent with sort 1.
							Sort = "1";
						}	
						// One message per cell. A failure on a single cell is logged by the inner
						// catch, and the rest of the row continues.
						send0112(devDetail[1], 
								colField, 
								AmiUtil.checkDataType(colField),								
								sTime,
								cols[j],
								cmdJson.getString("code"),
								Sort,
								"0");
					} catch (Exception e) {
						logger.error("process con error.", e);
					}	
				}
		
			} catch (Exception e) {
				logger.error("analysisConSuccess error.", e);
			}
		}
	}
	
	/**
	 * Profile results belong to the one device in dev, so every cell goes to dev.addr with the
	 * row's 08000002 cell as its time. Cells are sent from column 1 onward as raw values (sort 0),
	 * unless their flag is -1. No EE handling applies here.
	 */
	private void analysisProfileSuccess(JSONObject cmdJson) {
		String[] rows = cmdJson.getString("file_content").split("\n");
		if(rows==null || rows.length<=1) {
			return;
		}
		String[] titles = rows[0].split("\\|");
		Short[] titleFlag = new Short[titles.length];
		// As in the con variant, index 0 keeps a null flag because column 0 is never sent.
		for(int i=1; i<titles.length; i++) {
			// 处理字段有效性校验
			titleFlag[i] = getFieldFlag(titles[i]);
		}
		// 逐行处理
		for(int i=1; i<rows.length; i++) {
			try {
				String[] cols = rows[i].split("\\|");
				// 获取读取时间数据列
				Integer timeIndex = ArrayUtils.indexOf(titles, "08000002");
				if(timeIndex<0) {
					continue;
				}
				for(int j=1; j<cols.length; j++) {
					try {
						String colField = titles[j];
						// 处理字段有效性校验
						if(titleFlag[j]==-1) {
							continue;
						}
						send0112(cmdJson.getJSONObject("dev").getString("addr"), 
								colField, 
								AmiUtil.checkDataType(colField), 
								cols[timeIndex],
								cols[j],
								cmdJson.getString("code"),
								"0",
								"0");
					} catch (Exception e) {
						logger.error("process profile error.", e);
					}			
				}
			} catch (Exception e) {
				logger.error("process profile error.", e);
			}
		}
	}
	
	/**
	 * 按失败预估读取核查
	 * @param cmdRoot
	 */
	private void processEstimate(JSONObject cmdRoot) {
		// Mirrors processVerify. Con fields are estimated for every device of the concentrator in
		// range, and profile fields for the single device in dev.
		String field = cmdRoot.getString("field");
		if(AmiUtil.isConField(field)) {
			analysisConFail(cmdRoot);
		} else if(AmiUtil.isProfileField(field)) {
			analysisProfileFail(cmdRoot);
		}
	}
	
	/**
	 * 获取测量点列表
	 * @param type
	 * @param id
	 * @param iRange
	 * @return
	 */
	private List<String> getPointByDc(String type, String id, String iRange) {
		// iRange is split on /. Exactly two parts take the first part as a comma list, so 1,4,7/x
		// gives 1, 4 and 7. More than two parts take the first two as an inclusive numeric range,
		// so 3/6/x gives 3, 4, 5 and 6. A single part, such as ALL, gives no point numbers.
		String[] aRange = iRange.split("\\/");
		List<String> pList = new ArrayList<String>();
		if(aRange.length==2) {
			String[] aList = aRange[0].split("\\,");
			for(int i=0; i<aList.length; i++) {
				pList.add(aList[i]);
			}
			
		} else if(aRange.length>2) {
			// Short.parseShort limits both ends to the short range. A non-numeric or out-of-range
			// end throws out of this method and, through the callers, ends that analysis.
			Short sPoint = Short.parseShort(aRange[0]);
			Short ePoint = Short.parseShort(aRange[1]);		
			for(int i=sPoint.shortValue(); i<=ePoint.shortValue(); i++) {
				pList.add(String.valueOf(i));
			}
		}		
		// Type 1 returns the point numbers themselves. Every other type maps them to device
		// addresses below.
		if("1".equals(type)) {
			return pList;
		}
		List<String> result = new ArrayList<String>();
		// 根据集中器获得测量对象编号
		List<AmDevice> dList = amrDayFreezingMapper.selectByDcList(id);
		// The devices are those listed for the concentrator id. ALL takes every one of them.
		// Otherwise a device is kept for each list entry equal to its measure code, so a number
		// listed twice adds the address twice. Numbers without a device simply drop out.
		for(AmDevice device : dList) {
			if("ALL".equals(iRange)) {
				result.add(device.getDeviceAddress());
				continue;
			}
			for(int j=0; j<pList.size(); j++) {
				if(String.valueOf(device.getMeserueCode()).equals(pList.get(j))) {
					result.add(device.getDeviceAddress());
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 按字段列表读取失败时解析
	 * @param cmdRoot
	 */
	private void analysisConFail(JSONObject cmdRoot) {		
		// 根据字段编码 获得关联数据字段模式按排串 
		String field = cmdRoot.getString("field");
		// Maps each known con field to the codes that must be present for every day and device.
		// Several fields share the same list, and a field outside this table keeps an empty
		// string.
		String colFields = "";
		if("CON0D229".equals(field)) {
			colFields = "03E10002|03000002";
		} else if("CON0D280".equals(field)) {
			colFields = "03E10002|03000002";
		} else if("CON0D281".equals(field)) {
			colFields = "03E10002|03000002";
		} else if("CON0D226".equals(field)) {
			colFields = "03000102";
		} else if("CON0D282".equals(field)) {
			colFields = "03000102";
		} else if("CON0D283".equals(field)) {
			colFields = "03000102";
		} else if("CON0D232".equals(field)) {
			colFields = "03000012";
		} else if("CON0D231".equals(field)) {
			colFields = "03000112";
		}				
		
		// 根据EE规则，重新解析可疑数据存入相应的序列 
		String[] paramList = cmdRoot.getString("params").split("\\|");
		// params is the |-separated request. Four parts carry a point range in part 1 and the
		// start and end in parts 2 and 3. Three parts carry only the two dates and mean every
		// device of the concentrator. Any other count is logged at debug level and the method
		// returns.
		List<String> pList;
		String[] dList;
		if(paramList.length==4) {
			// Type 2 turns the point numbers into device addresses, so pList here holds addresses
			// rather than point numbers.
			pList = getPointByDc("2", cmdRoot.getJSONObject("dev").getString("id"), paramList[1]);
			dList = getSerialDateList(field, paramList[2] + "|" + paramList[3]);
		} else if(paramList.length==3) {
			pList = getPointByDc("2", cmdRoot.getJSONObject("dev").getString("id"), "ALL");
			dList = getSerialDateList(field, paramList[1] + "|" + paramList[2]);
		} else {
			logger.debug("paramList:" + paramList.toString());
			return;
		}
		String[] cols = colFields.split("\\|");
		// Every date is checked against every device. With 2 dates, 3 devices and 2 codes there
		// are 6 freezing lookups and at most 12 estimate messages.
		for(int i=0; i<dList.length; i++) {
			for(int j=0; j<pList.size(); j++) {
				// 查冻结主表对应日的数据
				List<String> cmdList = getCmdFromFreezing(field, pList.get(j), dList[i]);
				// The code list from the freezing row is fetched once per date and device and
				// reused for each expected code. A code missing from it is estimated.
				for(int k=0; k<cols.length; k++) {
					if(!cmdList.contains(cols[k])){						
						try {
							// 回虚假日冻结
							String dataType = AmiUtil.checkDataType(field);
							// op_content is passed as data, but with sort 1 send0112 sends empty
							// data. The time is the date at 00:00:00, and the data type comes from
							// the command's field, not from the code being estimated.
							send0112(pList.get(j), 
									cols[k],
									dataType,
									getReadTime(dList[i],0,"yyyy-MM-dd HH:mm:ss"),
									cmdRoot.getString("op_content"),
									cmdRoot.getString("code"),
									"1",
									"0");
						} catch (Exception e) {
							logger.error("send vee estimate error.", e);
						}
					}
				}				
			}
		}
	}
	
	/**
	 * 检查该字段在指定的抄表时间是否执行
	 * @param field
	 * @param deviceId
	 * @param sfield
	 * @param rTime
	 * @return
	 */
	private Boolean checkFieldExecute(String field, String deviceId, String sfield, String rTime) {
		// Counts matches in a half-open window built from rTime, a yyyyMMdd string. A day field
		// covers that day from 00:00:00 to the next midnight. A month field covers the first of
		// its month to the first of the next. Other fields leave both calendars at the current
		// time, so the window has zero length. Any count above zero gives true.
		String sTime = rTime;
		String eTime = rTime;		
		Calendar scal = Calendar.getInstance();
		Calendar ecal = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if(AmiUtil.isDayField(field)) {
			scal.setTime(this.stringToDate(rTime, "yyyyMMdd"));
			// The parsed date already sits at midnight, so clearing HOUR, MINUTE and SECOND leaves
			// it unchanged. Milliseconds do not appear in the output format.
			scal.set(Calendar.HOUR,0);  
			scal.set(Calendar.MINUTE,0);  
			scal.set(Calendar.SECOND,0);    
			ecal.setTime(this.stringToDate(rTime, "yyyyMMdd"));
			ecal.set(Calendar.HOUR,0);  
			ecal.set(Calendar.MINUTE,0);  
			ecal.set(Calendar.SECOND,0);
			ecal.add(Calendar.DAY_OF_MONTH,1);
		} else if(AmiUtil.isMonthField(field)) {
			scal.setTime(this.stringToDate(rTime, "yyyyMMdd"));
			scal.set(Calendar.DATE,1);
			scal.set(Calendar.HOUR,0);  
			scal.set(Calendar.MINUTE,0);  
			scal.set(Calendar.SECOND,0);    
			ecal.setTime(this.stringToDate(rTime, "yyyyMMdd"));
			ecal.set(Calendar.DATE,1);
			ecal.set(Calendar.HOUR,0);  
			ecal.set(Calendar.MINUTE,0);  
			ecal.set(Calendar.SECOND,0);
			ecal.add(Calendar.MONTH, 1);
		}
		sTime = format.format(scal.getTime());
		eTime = format.format(ecal.getTime());		
		// The window bounds are handed to the mapper as formatted yyyy-MM-dd HH:mm:ss strings, not
		// as dates.
		int sCount = amrDayFreezingMapper.selectByExistsInAmrRead(sTime, eTime, deviceId, sfield);
		if(sCount>0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 生成序列
	 * @param field
	 * @param iRange
	 * @return
	 */
	private String[] getSerialDateList(String field, String iRange) {
		// iRange is "start|end", and the length of start alone picks the mode. Longer than 17
		// characters is a yyyy-MM-dd HH:mm:ss value, taken by its day whatever its clock time so
		// that a day range includes its end, exactly 10 is a yyyy-MM-dd date, and shorter
		// than 5 is a count. Any other length collects no dates. end is assumed to be in the same
		// form as start.
		String[] parts = iRange.split("\\|");
		// A range without | has no parts[1], and the index exception leaves the method.
		String aStart = parts[0];
		String aEnd = parts[1];		
		List<String> dList = new ArrayList<String>();

		// Both calendars start at the current time. That is the anchor for the count forms, which
		// never set a date from the input.
		Calendar scal = Calendar.getInstance();
		Calendar ecal = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		if(AmiUtil.isDayField(field)) {
			// 按时间
			if(aStart.length()>17) {
				scal.setTime(this.stringToDate(aStart, "yyyy-MM-dd HH:mm:ss"));
				// The start day counts from midnight and the end day from 01:00, and the loop runs
				// while start is before end, so the end day is included. A start at 15:30 and an
				// end two days later at 08:00 give three dates.
				scal.set(Calendar.HOUR_OF_DAY,0);  
				scal.set(Calendar.MINUTE,0);  
				scal.set(Calendar.SECOND,0);  
				ecal.setTime(this.stringToDate(aEnd, "yyyy-MM-dd HH:mm:ss"));
				ecal.set(Calendar.HOUR_OF_DAY,1);  
				ecal.set(Calendar.MINUTE,0);  
				ecal.set(Calendar.SECOND,0);
				while(scal.before(ecal)) {
					dList.add(format.format(scal.getTime()));
					scal.add(Calendar.DAY_OF_MONTH, 1);
				}
			// 按日期
			} else if(aStart.length() == 10) {
				scal.setTime(this.stringToDate(aStart, "yyyy-MM-dd"));
				ecal.setTime(this.stringToDate(aEnd, "yyyy-MM-dd"));
				// For field codes containing CON, both ends move one day later. Both ends are then
				// included, so a start and end on the same day give exactly one date, which is the
				// following day for a CON code.
				if(field.contains("CON")){
					scal.add(Calendar.DAY_OF_MONTH, 1);
					ecal.add(Calendar.DAY_OF_MONTH, 1);
				}
				while(scal.before(ecal)||scal.equals(ecal)) {
					dList.add(format.format(scal.getTime()));
					scal.add(Calendar.DAY_OF_MONTH, 1);
				}
			// 按天数偏移
			} else if(aStart.length()<5) {
				// Counts are offsets from today. The first date is today plus 1 minus start, and
				// each further date is one day earlier, until end is reached. Start 1 and end 3
				// give today, yesterday and the day before; start 0 puts tomorrow first; a start
				// above end gives no date.
				Integer sPoint = Integer.parseInt(aStart);
				Integer ePoint = Integer.parseInt(aEnd);
				scal.add(Calendar.DAY_OF_MONTH, 1 - sPoint);
				while(sPoint<=ePoint) {
					dList.add(format.format(scal.getTime()));
					scal.add(Calendar.DAY_OF_MONTH, -1);
					sPoint = sPoint + 1;
				}
			} 
		} else if(AmiUtil.isMonthField(field)) {
			// 按时间
			if(aStart.length()>17) {
				// Same bounds as the day case, but stepping a month and keeping the start's day of
				// month. Calendar.add clamps that day to a shorter month's end, and later steps
				// keep the clamped day.
				scal.setTime(this.stringToDate(aStart, "yyyy-MM-dd HH:mm:ss"));
				scal.set(Calendar.HOUR_OF_DAY,0);  
				scal.set(Calendar.MINUTE,0);  
				scal.set(Calendar.SECOND,0);  
				ecal.setTime(this.stringToDate(aEnd, "yyyy-MM-dd HH:mm:ss"));
				ecal.set(Calendar.HOUR_OF_DAY,1);  
				ecal.set(Calendar.MINUTE,0);  
				ecal.set(Calendar.SECOND,0);
				while(scal.before(ecal)) {
					dList.add(format.format(scal.getTime()));
					scal.add(Calendar.MONTH, 1);
				}
			// 按日期
			} else if(aStart.length() == 10) {
				scal.setTime(this.stringToDate(aStart, "yyyy-MM-dd"));
				ecal.setTime(this.stringToDate(aEnd, "yyyy-MM-dd"));
				// Both ends are included, stepping one month at a time from the start date with no
				// CON shift.
				while(scal.before(ecal)||scal.equals(ecal)) {
					dList.add(format.format(scal.getTime()));
					scal.add(Calendar.MONTH, 1);
				}
			// 按月数偏移
			} else if(aStart.length()<5) {				
				Integer sPoint = Integer.parseInt(aStart);
				Integer ePoint = Integer.parseInt(aEnd);
				// The first date lies start days, not months, before today. Each further date is
				// one month earlier. Start 1 and end 3 give yesterday, then the same day of the
				// month one and two months before.
				scal.add(Calendar.DAY_OF_MONTH, 0 - sPoint);
				while(sPoint<=ePoint) {
					dList.add(format.format(scal.getTime()));
					scal.add(Calendar.MONTH, -1);
					sPoint = sPoint + 1;
				}
			} 
		} 
		
		// Each date is prepended, so the result is the collection order reversed: A, B, C
		// collected comes back as C, B, A. The date and time forms therefore return newest first,
		// and the count forms oldest first. With nothing collected, the split yields a single
		// empty entry.
		String period = "";
		for(int i=0; i<dList.size(); i++) {
			if(i==0){
				period = dList.get(i);
			} else {
				period = dList.get(i) + "|" + period;
			}
		}
		return period.split("\\|");
	}
	
	/**
	 * 按曲线读取失败时解析
	 * @param cmdRoot
	 */
	private void analysisProfileFail(JSONObject cmdRoot) {
		// 根据字段编码 获得关联数据字段模式按排串 
		String field = cmdRoot.getString("field");
		// Each profile field maps to the codes expected in its freezing row. As in the con table,
		// several fields share a list, and a field outside the table keeps an empty string.
		String colFields = "";
		if("07100002".equals(field)) {
			colFields = "03000002|03001002|03002002|03003002|03004002|03005002|03006002|03007002|03008002";
		} else if("07100102".equals(field)) {
			colFields = "03030002|03031002|03032002|03033002|03034002";
		} else if("07100202".equals(field)) {
			colFields = "03040002|03041002|03042002|03043002|03044002";
		} else if("07100302".equals(field)) {
			colFields = "03050002|03051002|03052002|03053002|03054002";
		} else if("07100402".equals(field)) {
			colFields = "03060002|03061002|03062002|03063002|03064002";			
		} else if("07409002".equals(field)) {
			colFields = "03000002|03001002|03002002|03003002|03004002|030F0002|030F1002|030F2002|030F3002|030F4002";
		} else if("07409102".equals(field)) {
			colFields = "03030002|03040002|03050002|03060002|030B0002|030C0002|03070002|03080002|03090002|030A0002|03F10002|03F20002|03F30002";
		} else if("07408002".equals(field)) {
			colFields = "03000002|03001002|03002002|03003002|03004002|030F0002|030F1002|030F2002|030F3002|030F4002";
		} else if("07408102".equals(field)) {
			colFields = "03030002|03040002|03050002|03060002|030B0002|030C0002|03070002|03080002|03090002|030A0002|03F10002|03F20002|03F30002";
		}				
		
		// 根据EE规则，重新解析可疑数据存入相应的序列 
		String[] pList = getSerialDateList(field, cmdRoot.getString("params"));
		
		// The whole params string is used as the range, so it has to be exactly start|end in one
		// of the forms getSerialDateList accepts.
		String[] cols = colFields.split("\\|");
		for(int i=0; i<pList.length; i++) {
			// 获得当前数据项已有的虚假读取序列
			String aDataPeriod = getReadTime(pList[i], -1, "yyyyMMdd");
			// The freezing row checked is the one for the day before each generated date, while
			// the estimate is stamped with the generated date itself. Date D is checked against
			// the row of D minus one day and sent as D at 00:00:00.
			List<String> cmdList = getCmdFromFreezing(field, cmdRoot.getJSONObject("dev").getString("addr"), aDataPeriod);			
			for(int j=0; j<cols.length; j++) {
				try {
					// Only codes missing from that row are estimated. Each code is sent inside its
					// own try, so a failure on one does not stop the others.
					if(!cmdList.contains(cols[j])) {
						// 回虚拟数据
						String dataType = AmiUtil.checkDataType(field);
						// As in analysisConFail, op_content is passed but goes out empty because
						// sort is 1. The address is the command's single dev.addr.
						send0112(cmdRoot.getJSONObject("dev").getString("addr"), 
								cols[j],
								dataType,
								getReadTime(pList[i],0,"yyyy-MM-dd HH:mm:ss"),
								cmdRoot.getString("op_content"),
								cmdRoot.getString("code"),
								"1",
								"0");
					}					
				} catch (Exception e) {
					logger.error("send vee estimate error.", e);
				}
			}
		}
	}
	
	/**
	 * 时间转换
	 * @param iPoint
	 * @param iday
	 * @param resultFormat
	 * @return
	 */
	private String getReadTime(String iPoint, Integer iday, String resultFormat) {
		// iPoint has to be yyyyMMdd. It is parsed at local midnight, moved iday days and printed
		// in resultFormat, so a pattern with hours shows 00:00:00. An offset of -1 turns a date
		// into the day before. Unparseable input falls back to the current time through
		// stringToDate.
		Calendar cal = Calendar.getInstance();
		cal.setTime(this.stringToDate(iPoint,"yyyyMMdd"));
		cal.add(Calendar.DAY_OF_MONTH, iday);
		SimpleDateFormat format = new SimpleDateFormat(resultFormat);
		return format.format(cal.getTime());
	}
	
	/**
	 * 字符串转日期
	 * @param date
	 * @param format
	 * @return
	 */
	private Date stringToDate(String date, String format){
		 // Never returns null. A parse failure is logged and the current time is used, so callers
		 // carry on with now instead of stopping. A new SimpleDateFormat is built per call because
		 // that class is not thread-safe.
		 Date newDate=null;  
		 SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);  
		 try {  
			 newDate = simpleDateFormat.parse(date);  
		 } catch (ParseException e) {  
			 logger.error("", e);
			 newDate = new Date();
		 }  
		 return newDate;  
	}
	
	/**
	 * 获得指定一天的冻结标志
	 * @param field
	 * @param deviceId
	 * @param iPoint
	 * @return
	 */
	private List<String> getCmdFromFreezing(String field, String deviceId, String iPoint){
		// Lists the field codes already filled in the freezing row of one device and period. Day
		// fields read the day table, and month fields read the month table, whose codes have 1
		// instead of 0 as their sixth character. A missing row, or a field of neither kind, gives
		// an empty list, so callers treat every code as missing.
		List<String> dList = new ArrayList<String>();
		try {
			if(AmiUtil.isDayField(field)) {
				// iPoint is used as the period key exactly as received, such as the yyyyMMdd
				// strings from getSerialDateList.
				AmrDayFreezing dayFreezing = amrDayFreezingMapper.selectByExecute(iPoint, deviceId);
				if(dayFreezing!=null) {
					if(dayFreezing.getPtctValueFreezing()!=null ){
						dList.add("03000002");
					} 
					if(dayFreezing.getPtctValueFreezingT1()!=null ){
						dList.add("03001002");
					} 
					if(dayFreezing.getPtctValueFreezingT2()!=null ){
						dList.add("03002002");
					} 
					if(dayFreezing.getPtctValueFreezingT3()!=null ){
						dList.add("03003002");
					} 
					if(dayFreezing.getPtctValueFreezingT4()!=null ){
						dList.add("03004002");
					} 
					if(dayFreezing.getPtctValueFreezingT5()!=null ){
						dList.add("03005002");
					} 
					if(dayFreezing.getPtctValueFreezingT6()!=null ){
						dList.add("03006002");
					} 
					if(dayFreezing.getPtctValueFreezingT7()!=null ){
						dList.add("03007002");
					} 
					if(dayFreezing.getPtctValueFreezingT8()!=null ){
						dList.add("03008002");
					} 
					if(dayFreezing.getKwhPaPtct()!=null ){
						// Every kwh column adds two codes that differ only in the seventh
						// character (0 or 1), so a check for either form finds it present. The
						// ptct value columns above add one code each.
						dList.add("03030002");dList.add("03030012");
					} 
					if(dayFreezing.getKwhPaPtctT1()!=null ){
						dList.add("03031002");dList.add("03031012");
					} 
					if(dayFreezing.getKwhPaPtctT2()!=null ){
						dList.add("03032002");dList.add("03032012");
					} 
					if(dayFreezing.getKwhPaPtctT3()!=null ){
						dList.add("03033002");dList.add("03033012");
					} 
					if(dayFreezing.getKwhPaPtctT4()!=null ){
						dList.add("03034002");dList.add("03034012");
					} 
					if(dayFreezing.getKwhRaPtct()!=null ){
						dList.add("03040002");dList.add("03040012");
					} 
					if(dayFreezing.getKwhRaPtctT1()!=null ){
						dList.add("03041002");dList.add("03041012");
					} 
					if(dayFreezing.getKwhRaPtctT2()!=null ){
						dList.add("03042002");dList.add("03042012");
					} 
					if(dayFreezing.getKwhRaPtctT3()!=null ){
						dList.add("03043002");dList.add("03043012");
					} 
					if(dayFreezing.getKwhRaPtctT4()!=null ){
						dList.add("03044002");dList.add("03044012");
					}
					if(dayFreezing.getKwhPrPtct()!=null ){
						dList.add("03050002");dList.add("03050012");
					} 
					if(dayFreezing.getKwhPrPtctT1()!=null ){
						dList.add("03051002");dList.add("03051012");
					} 
					if(dayFreezing.getKwhPrPtctT2()!=null ){
						dList.add("03052002");dList.add("03052012");
					} 
					if(dayFreezing.getKwhPrPtctT3()!=null ){
						dList.add("03053002");dList.add("03053012");
					} 
					if(dayFreezing.getKwhPrPtctT4()!=null ){
						dList.add("03054002");dList.add("03054012");
					}
					if(dayFreezing.getKwhRrPtct()!=null ){
						dList.add("03060002");dList.add("03060012");
					} 
					if(dayFreezing.getKwhRrPtctT1()!=null ){
						dList.add("03061002");dList.add("03061012");
					} 
					if(dayFreezing.getKwhRrPtctT2()!=null ){
						dList.add("03062002");dList.add("03062012");
					} 
					if(dayFreezing.getKwhRrPtctT3()!=null ){
						dList.add("03063002");dList.add("03063012");
					} 
					if(dayFreezing.getKwhRrPtctT4()!=null ){
						dList.add("03064002");dList.add("03064012");
					} 
				}
			} else if(AmiUtil.isMonthField(field)) {
				AmrMonthFreezing monthFreezing = amrMonthFreezingMapper.selectByExecute(iPoint, deviceId);
				if(monthFreezing!=null) {
					if(monthFreezing.getPtctValueFreezing()!=null ){
						dList.add("03000102");
					} 
					if(monthFreezing.getPtctValueFreezingT1()!=null ){
						dList.add("03001102");
					} 
					if(monthFreezing.getPtctValueFreezingT2()!=null ){
						dList.add("03002102");
					} 
					if(monthFreezing.getPtctValueFreezingT3()!=null ){
						dList.add("03003102");
					} 
					if(monthFreezing.getPtctValueFreezingT4()!=null ){
						dList.add("03004102");
					} 
					if(monthFreezing.getPtctValueFreezingT5()!=null ){
						dList.add("03005102");
					} 
					if(monthFreezing.getPtctValueFreezingT6()!=null ){
						dList.add("03006102");
					} 
					if(monthFreezing.getPtctValueFreezingT7()!=null ){
						dList.add("03007102");
					} 
					if(monthFreezing.getPtctValueFreezingT8()!=null ){
						dList.add("03008102");
					} 
					if(monthFreezing.getKwhPaPtct()!=null ){
						dList.add("03030102");dList.add("03030112");
					} 
					if(monthFreezing.getKwhPaPtctT1()!=null ){
						dList.add("03031102");dList.add("03031112");
					} 
					if(monthFreezing.getKwhPaPtctT2()!=null ){
						dList.add("03032102");dList.add("03032112");
					} 
					if(monthFreezing.getKwhPaPtctT3()!=null ){
						dList.add("03033102");dList.add("03033112");
					} 
					if(monthFreezing.getKwhPaPtctT4()!=null ){
						dList.add("03034102");dList.add("03034112");
					} 
					if(monthFreezing.getKwhRaPtct()!=null ){
						dList.add("03040102");dList.add("03040112");
					} 
					if(monthFreezing.getKwhRaPtctT1()!=null ){
						dList.add("03041102");dList.add("03041112");
					} 
					if(monthFreezing.getKwhRaPtctT2()!=null ){
						dList.add("03042102");dList.add("03042112");
					} 
					if(monthFreezing.getKwhRaPtctT3()!=null ){
						dList.add("03043102");dList.add("03043112");
					} 
					if(monthFreezing.getKwhRaPtctT4()!=null ){
						dList.add("03044102");dList.add("03044112");
					}
					if(monthFreezing.getKwhPrPtct()!=null ){
						dList.add("03050102");dList.add("03050112");
					} 
					if(monthFreezing.getKwhPrPtctT1()!=null ){
						dList.add("03051102");dList.add("03051112");
					} 
					if(monthFreezing.getKwhPrPtctT2()!=null ){
						dList.add("03052102");dList.add("03052112");
					} 
					if(monthFreezing.getKwhPrPtctT3()!=null ){
						dList.add("03053102");dList.add("03053112");
					} 
					if(monthFreezing.getKwhPrPtctT4()!=null ){
						dList.add("03054102");dList.add("03054112");
					}
					if(monthFreezing.getKwhRrPtct()!=null ){
						dList.add("03060102");dList.add("03060112");
					} 
					if(monthFreezing.getKwhRrPtctT1()!=null ){
						dList.add("03061102");dList.add("03061112");
					} 
					if(monthFreezing.getKwhRrPtctT2()!=null ){
						dList.add("03062102");dList.add("03062112");
					} 
					if(monthFreezing.getKwhRrPtctT3()!=null ){
						dList.add("03063102");dList.add("03063112");
					} 
					if(monthFreezing.getKwhRrPtctT4()!=null ){
						dList.add("03064102");dList.add("03064112");
					} 
				}
			}
		} catch (Exception e) {
			// An exception is logged together with its inputs, and the codes gathered before it
			// are still returned.
			logger.error(field + "," + deviceId + "," + iPoint + ", params error:", e);
		}		
		return dList;
	}
	
	/**
	 * 处理表数样式
	 * @param cmdValue
	 */
	private void processType1(JSONObject cmdValue) {
		// Handles read type 1 in three ways depending on the field. DLMS con task reads become
		// $0052 events, while day and month fields become freezing values taken from the meter
		// readings in the file. The locals declared here are overwritten on every row.
		String code = cmdValue.getString("code");	
		String field = cmdValue.getString("field");		
		JSONObject dev = cmdValue.getJSONObject("dev");
		String deviceId = "";	
		Date readTime = null;
		String period= "";
		Double kwh = 0.0;
		String kwhType = "";
		
		String[] rows = cmdValue.getString("file_content").split("\n");
		if(rows==null || rows.length<=1) {
			return;
		}
		
		String[] titles = rows[0].split("\\|");
		
		// ArrayUtils.indexOf returns -1 when the header has no TYPE column.
		Integer typeIndex = ArrayUtils.indexOf(titles, "TYPE");	
			
		//首先要获取文件中TYPE事件的索引位置。
		if(AmiUtil.isDLMSConTaskRead(field)) {		
			// Event parsing needs at least 7 header columns and a TYPE column. The column after
			// TYPE is the event ID, and every later column is passed through unchanged.
			if(titles.length<7 || typeIndex<0) {
				return;
			}
			for(int i=1; i<rows.length; i++) {
				try {
					String[] row = rows[i].split("\\|");					
					// Rows with a blank type are skipped. A row too short for the TYPE index
					// throws here, and the catch logs it and skips the row.
					if(StringUtils.isBlank(row[typeIndex])){
						continue;
					}

					// Example: the row t|a|b|c|EV1|ID9|x|y with TYPE at index 4 becomes
					// T=2|TYPE=EV1|TIME=t|ID=ID9|x|y and is sent with ID9 as the device.
					StringBuilder data = new StringBuilder();
					data.append("T=2").append("|")
						.append("TYPE=").append(row[typeIndex]).append("|")
						.append("TIME=").append(row[0]).append("|")
						.append("ID=").append(row[typeIndex + 1]);
					for (int j = typeIndex + 2; j < row.length; j++) {
						data.append("|").append(row[j]);
					}

					this.send0052(row[typeIndex + 1], row[typeIndex], data.toString());
				} catch (Exception e) {
					logger.error("rcoll 0061 processType1 error. " + cmdValue.toString(), e);
				}
			}
		} else if(AmiUtil.isDayField(field)) {
			// findField maps a column index to the matching header code. In the pattern, the class
			// [C|U] matches C, U or |, and the two final digits run from 00 to 49.
			Map<Integer, String> fieldList = AmiUtil.findField(titles, "CTD[C|U]00[0-4][0-9]");
			if(fieldList.size()==0) {
				return;
			}
			for(int i=1; i<rows.length; i++) {
				try {
					String[] row = rows[i].split("\\|");
					String point = dev.getString("p" + row[0]);
					if(point==null) {
						continue;
					}
					deviceId = point.split(";")[0];	
					// Any EE anywhere in the row skips the whole row. The device id has already
					// been read at this point, but nothing is written.
					if(rows[i].contains("EE")) {
						continue;
					}
					// 读取时间抄表时间
					readTime = DateUtil.stringToDate(row[3], "yyyy-MM-dd HH:mm:ss");
					// Column 3 carries the read time. A device missing from the table makes
					// getDeviceNum throw, and the catch turns that into a logged, skipped row.
					AmDevice device = amDeviceMapper.selectByPrimaryKey(deviceId);
					for(Integer key : fieldList.keySet()) {
						kwh = Double.parseDouble(row[key]);
						String cField = fieldList.get(key);
						// The period is the read time rolled by 1 minus the last two digits, in
						// days. A code ending 01 gives 0 (the read day), 03 gives -2 and 00 gives
						// +1.
						Integer lastDays = Integer.parseInt(StringUtils.right(cField, 2)) - 1;									
						// 写结果数据(上N日冻结值)
						period = DateUtil.dateToString(DateUtil.rollByDay(readTime, -lastDays), "yyyyMMdd");
						kwhType = AmiUtil.checkKwhType(cField);
						// The same reading is written as both the ptct value and the meter value,
						// with read type 1. Each matching column becomes a separate write.
						updateDayFreezing(deviceId, device.getDeviceNum(), period, readTime, kwh, kwh, kwhType, "1", code);
					}	
				} catch (Exception e) {
					logger.error("rcoll 0061 processType1 error. " + cmdValue.toString(), e);
				}						
			}
		} else if(AmiUtil.isMonthField(field)) {
			// Matches codes whose sixth character is 1 to 9 or A to D and whose seventh character
			// is 0, 1 or |.
			Map<Integer, String> fieldList = AmiUtil.findField(titles, "03000[1-9A-D][0|1]2");
			if(fieldList.size()==0) {
				return;
			}
			for(int i=1; i<rows.length; i++) {
				try {
					String[] row = rows[i].split("\\|");
					String point = dev.getString("p" + row[0]);
					if(point==null) {
						continue;
					}
					deviceId = point.split(";")[0];
					if(rows[i].contains("EE")) {
						continue;
					}					
					// 读取时间抄表时间
					readTime = DateUtil.stringToDate(row[3], "yyyy-MM-dd HH:mm:ss");
					AmDevice device = amDeviceMapper.selectByPrimaryKey(deviceId);
					for(Integer key : fieldList.keySet()) {
						kwh = Double.parseDouble(row[key]);
						String cField = fieldList.get(key);
						String dm = StringUtils.mid(cField, 5, 1);
						// The sixth character is read as hex to give the number of months back.
						// 03000C02 gives 12, so the value is stored under the month rolled back
						// twelve months from the read time, formatted yyyyMM.
						Integer lastMonths = Integer.parseInt(new BigInteger(dm, 16).toString(10));									
						// 写结果数据(上N月冻结值)
						period = DateUtil.dateToString(DateUtil.rollByMonth(readTime, -lastMonths), "yyyyMM");
						kwhType = AmiUtil.checkKwhType(cField);
						updateMonthFreezing(deviceId, device.getDeviceNum(), period, readTime, kwh, kwh, kwhType, "1", code);
					}	
				} catch (Exception e) {
					logger.error("rcoll 0061 processType1 error. " + cmdValue.toString(), e);
				}						
			}
		}
	}	
	
	/**
	 * 发送事件数据 0052
	 * @param addr
	 * @param type
	 * @param data
	 */
	public void send0052(String addr, String type, String data) {
		// Builds cmd $0052 with this application's name as the source and dev, type and data
		// inside content. Any exception, including one from the send, is logged with the address,
		// type and data and is not rethrown.
		try {
			JSONObject root_obj = new JSONObject();
			root_obj.put("cmd", "$0052");
			root_obj.put("source", name);
			
			JSONObject content = new JSONObject();
			content.put("dev", addr);
			content.put("type", type);
			content.put("data", data);
			root_obj.put("content", content);
			root_obj.put("timestamp", System.currentTimeMillis());
			// The sign is the MD5 hex of the JSON text as it stands before the sign is added, with
			// the timestamp included.
			root_obj.put("sign", DigestUtils.md5Hex(root_obj.toString()));
			
			// A RocketMQ message on topic ws_node, whose tag names the event target and whose key
			// comes from CodeUtil.getMqCode.
			Message msg_obj = new Message("ws_node", "inhe-ami-event", CodeUtil.getMqCode(), root_obj.toString().getBytes());

			SendResult result = producerNode.send(msg_obj);
			if (result.getSendStatus().equals(SendStatus.SEND_OK)) {
				logger.info("rcoll-> event 0052 success.");
			}
		} catch (Exception e) {
			logger.error("rcoll send 0052 failed: " + addr + "-" + type + "-" + data, e);
		}
	}
	
	/**
	 * 处理曲线的返回
	 * @param cmdValue
	 */
	private void processType2(JSONObject cmdValue) {	
		// Handles read type 2. Day and month profile files are parsed row by row with the full
		// energy and demand columns, while single CTD or month fields carry one value in data and
		// its read time in rtime.
		String code = cmdValue.getString("code");	
		String field = cmdValue.getString("field");	
		JSONObject dev = cmdValue.getJSONObject("dev");
		// dev.id is the device id written to both records. The address only locates the
		// communication record that supplies the device number and meter model.
		String deviceId = dev.getString("id");	
		String deviceAddr = dev.getString("addr");
		// This lookup runs before any branch and outside every try, so a missing record makes the
		// getDeviceNum call on the next line throw out of the method.
		AmrDeviceCom deviceCom = amrDeviceComMapper.loadDeviceComEx(deviceAddr);
		String deviceNum = deviceCom.getDeviceNum();
		Date readTime = null;
		String period= "";
		String kwhType = "";
		
		// Day profile rows carry their read time in column 0. Each row is stored under the read
		// day rolled by -1, so a read shortly after midnight fills the previous day.
		if(AmiUtil.isDayField(field) && AmiUtil.isProfileField(field)) {
			String[] rows = cmdValue.getString("file_content").split("\n");
			if(rows==null || rows.length<=1) {
				return;
			}
			String[] titles = rows[0].split("\\|");
			for(int i=1; i<rows.length; i++) {
				try {		
					// 写结果数据
					String[] row = rows[i].split("\\|");
					// 读取时间抄表时间
					readTime = DateUtil.stringToDate(row[0], "yyyy-MM-dd HH:mm:ss");
					// The period is computed per row, so one file can fill several days.
					period = DateUtil.dateToString(DateUtil.rollByDay(readTime, -1), "yyyyMMdd");
					kwhType = AmiUtil.checkKwhType(field);
					AmrDayFreezing amrDayFreezing = getAmrDayFreezingModel(deviceId, period, readTime, kwhType, "2", code);
					amrDayFreezing.setDeviceNum(deviceNum);
					// The whole header row is kept as field detail, so the stored record shows
					// which codes filled it. updateDayFreezing merges it with earlier headers.
					amrDayFreezing.setFieldDetail(rows[0]);
					AmrReadMd amrReadMd = new AmrReadMd();
					amrReadMd.setDeviceCode(deviceId);
					amrReadMd.setDataTime(readTime);
					// Date type 2 marks a day demand record; the month branch below uses 1.
					amrReadMd.setDateType("2");
					amrReadMd.setDeviceNum(deviceNum);
					amrReadMd.setMeterModel(deviceCom.getMeterModel());
					
					// A parse error in any present column throws here and skips this row, so
					// neither the freezing row nor the demand row is written for it.
					setDayForwardAndReverse(titles, row, amrDayFreezing, amrReadMd);
					updateDayFreezing(amrDayFreezing, field);
					updateAmrReadMd(amrReadMd);
				} catch (Exception e) {
					logger.error("rcoll 0061 processType2 error. " + cmdValue.toString(), e);
				}
			}
		} else if(AmiUtil.isDayField(field) && field.startsWith("CTD")) {
			try{
				// The number of days back is the last two digits minus one, as in processType1.
				Integer lastDays = Integer.parseInt(StringUtils.right(field, 2)) - 1;
				readTime = DateUtil.stringToDate(cmdValue.getString("rtime"), "yyyy-MM-dd HH:mm:ss");
				period = DateUtil.dateToString(DateUtil.rollByDay(readTime, -lastDays), "yyyyMMdd");
				// getPtctValueEx splits data according to the field's ptct flag. v[0] is stored as
				// the ptct value and v[1] as the meter value.
				String[] v = AmiUtil.getPtctValueEx(getFieldPTCTFlag(field), cmdValue.getString("data"));
				Double kwh1 = Double.parseDouble(v[0]);
				Double kwh2 = Double.parseDouble(v[1]);
				kwhType = AmiUtil.checkKwhType(field);	
				updateDayFreezing(deviceId, deviceNum, period, readTime, kwh1, kwh2, kwhType, "2", code);
			} catch (Exception e) {
				logger.error("rcoll 0061 processType2 error. " + cmdValue.toString(), e);
			}
		} else if(AmiUtil.isMonthField(field) && AmiUtil.isProfileField(field)) {
			String[] rows = cmdValue.getString("file_content").split("\n");
			if(rows==null || rows.length<=1) {
				return;
			}
			String[] titles = rows[0].split("\\|");
			for(int i=1; i<rows.length; i++) {
				try {		
					String[] row = rows[i].split("\\|");					
					// 读取时间抄表时间
					readTime = DateUtil.stringToDate(row[0], "yyyy-MM-dd HH:mm:ss");
					// Month profile rows are stored under the month rolled back one from their
					// read time, formatted yyyyMM.
					period = DateUtil.dateToString(DateUtil.rollByMonth(readTime, -1), "yyyyMM");
					kwhType = AmiUtil.checkKwhType(field);
					AmrMonthFreezing amrMonthFreezing = getAmrMonthFreezingModel(deviceId, period, readTime, kwhType, "2", code);
					amrMonthFreezing.setDeviceNum(deviceNum);
					amrMonthFreezing.setFieldDetail(rows[0]);
					AmrReadMd amrReadMd = new AmrReadMd();
					amrReadMd.setDeviceCode(deviceId);
					amrReadMd.setDataTime(readTime);
					amrReadMd.setDateType("1");
					amrReadMd.setDeviceNum(deviceNum);
					amrReadMd.setMeterModel(deviceCom.getMeterModel());
					setMonthForwardAndReverse(titles, row, amrMonthFreezing, amrReadMd);
					updateMonthFreezing(amrMonthFreezing, field);
					updateAmrReadMd(amrReadMd);
				} catch (Exception e) {
					logger.error("rcoll 0061 processType2 error. " + cmdValue.toString(), e);
				}
			}
		} else if(AmiUtil.isMonthField(field)){
			// 月冻结
			try{
				// Any other month field is a single value. The months back come from the hex digit
				// at index 5, as in processType1. No header is stored and no demand record is
				// written.
				String key = StringUtils.mid(field, 5, 1);
				Integer lastMonths = Integer.parseInt(new BigInteger(key, 16).toString(10));
				readTime = DateUtil.stringToDate(cmdValue.getString("rtime"), "yyyy-MM-dd HH:mm:ss");
				period = DateUtil.dateToString(DateUtil.rollByMonth(readTime, -lastMonths), "yyyyMM");
				String[] v = AmiUtil.getPtctValueEx(getFieldPTCTFlag(field), cmdValue.getString("data"));
				Double kwh1 = Double.parseDouble(v[0]);
				Double kwh2 = Double.parseDouble(v[1]);
				kwhType = AmiUtil.checkKwhType(field);	
				AmrMonthFreezing amrMonthFreezing = getAmrMonthFreezingModel(deviceId, period, readTime, kwhType, "2", code);
				amrMonthFreezing.setDeviceNum(deviceNum);
				// Only the one column chosen by the field's group is filled before the merge in
				// updateMonthFreezing.
				setMonthForwardAndReverseStandard(field, kwh1, kwh2, amrMonthFreezing);
				updateMonthFreezing(amrMonthFreezing, field);
			} catch (Exception e) {
				logger.error("rcoll 0061 processType2 error. " + cmdValue.toString(), e);			
			}
		}
	}
	/**
	 * 电量字段的有效性物理计算ptctflag #0-物理计算，1-非物理计算
	 */
	public Short getFieldPTCTFlag(String field) {
		// Uses a bean fetched by name rather than the injected field, which this local variable
		// shadows.
		InheRedisTemplate redisTemplate = SpringUtil.getBean("inheRedisTemplate", InheRedisTemplate.class);
		// The key is built from the full code before any trimming, so a longer code caches under
		// its own key even though its database lookup uses only the first 8 characters.
		String com_key = "CMDFIELD:" + field;
		JSONObject devJson = JSON.parseObject(redisTemplate.getValue(com_key));
		Short PTCT_CALC_FLAG = Short.parseShort("0");
		// On a cache miss, the amr_fields record is cached for 30 days, or a default with ptctflag
		// 0 when there is no record. Within those 30 days a changed record is not seen. The
		// returned flag is the record's, or 0 otherwise.
		if (devJson == null) {
			if(field.length()>8){
				field = field.substring(0, 8);
			}
			AmrFields amrfields = amrFieldsMapper.selectByPrimaryKey(field);
			devJson = new JSONObject();
			if (amrfields != null) {
				devJson.put("id", amrfields.getId());
				devJson.put("description", amrfields.getDescription());
				devJson.put("fieldtype", amrfields.getFieldType());
				devJson.put("datatype", amrfields.getDataType());
				devJson.put("dataformat", amrfields.getDataFormat());
				devJson.put("parentid", amrfields.getParentId());
				devJson.put("fieldunit", amrfields.getFieldUnit());
				devJson.put("resultid", amrfields.getResultId());
				devJson.put("langid", amrfields.getLandId());
				devJson.put("obiscode", amrfields.getObisCode());
				// #1-非物理计算(比如表码),0-物理计算(比如电量)
				devJson.put("ptctflag", amrfields.getPtctCalcFlag());
				PTCT_CALC_FLAG = amrfields.getPtctCalcFlag();
				// Caching both outcomes means an unknown code does not query the database again
				// until the entry expires.
				redisTemplate.set(com_key, devJson.toString(), 30L, TimeUnit.DAYS);
			} else {
				devJson.put("id", field);
				devJson.put("description", field);
				devJson.put("fieldtype", "");
				devJson.put("datatype", "");
				devJson.put("dataformat", "");
				devJson.put("parentid", "");
				devJson.put("fieldunit", "");
				devJson.put("resultid", "");
				devJson.put("langid", "");
				devJson.put("obiscode", "");
				// 未登记字段按默认值缓存
				devJson.put("ptctflag", "0");
				PTCT_CALC_FLAG = 0;
				redisTemplate.set(com_key, devJson.toString(), 30L, TimeUnit.DAYS);
			}
		} else {
			// A cached entry supplies the flag directly. The default stores it as the string 0,
			// which getShort still reads as 0.
			PTCT_CALC_FLAG = devJson.getShort("ptctflag");
		}
		return PTCT_CALC_FLAG;
	}
	
	/**
	 * 处理电量
	 * @param cmdValue
	 */
	private void processType3(JSONObject cmdValue) {
		// Handles read type 3: one value per point from a day or month file, stored with data type
		// 1 and read type 3. The ptct value and the meter value are the same number.
		String code = cmdValue.getString("code");	
		String field = cmdValue.getString("field");		
		JSONObject dev = cmdValue.getJSONObject("dev");
		String deviceId = "";	
		Date readTime = null;
		String period= "";
		Double kwh = 0.0;
		
		String[] rows = cmdValue.getString("file_content").split("\n");
		if(rows==null || rows.length<=1) {
			return;
		}
		String[] titles = rows[0].split("\\|");

		if(AmiUtil.isDayField(field)) {
			//日冻结
			Integer fieldIndex = ArrayUtils.indexOf(titles, "07100002");
			// The day value is located by position. Only the 08000002 and 03000002 columns after
			// the 07100002 column count, so earlier columns with the same codes are ignored. The
			// header pn|a|b|c|07100002|08000002|03000002 gives time 5 and value 6.
			if(fieldIndex<0) {
				return;
			}
			Integer timeIndex = -1;
			Integer valueIndex = -1;
			for(int t=fieldIndex+1; t<titles.length; t++) {
				if("08000002".equals(titles[t])) {
					timeIndex = t;
				} if("03000002".equals(titles[t])) {
					valueIndex = t;
				}
				// The scan stops at the first column where both indexes are known. If either index
				// is missing, nothing from the file is stored.
				if(timeIndex>=0 && valueIndex>=0) {
					break;
				}
			}
			if(timeIndex<0 || valueIndex<0) {
				return;
			}
			
			for(int i=1; i<rows.length; i++) {
				try {
					String[] row = rows[i].split("\\|");
					String point = dev.getString("p" + row[0]);
					if(point==null) {
						continue;
					}
					deviceId = point.split(";")[0];
					readTime = DateUtil.stringToDate(row[timeIndex], "yyyy-MM-dd HH:mm:ss");
					AmDevice device = amDeviceMapper.selectByPrimaryKey(deviceId);
					kwh = Double.parseDouble(row[valueIndex]);							
					// Stored under the read day rolled by -1.
					period = DateUtil.dateToString(DateUtil.rollByDay(readTime, -1), "yyyyMMdd");
					// The device number comes from the device row. A missing device throws, and
					// the catch logs it and skips the row.
					updateDayFreezing(deviceId, device.getDeviceNum(), period, readTime, kwh, kwh, "1", "3", code);
				} catch (Exception e) {
					logger.error("rcoll 0061 processType3 error. " + cmdValue.toString(), e);		
				}							
			}
		} else if(AmiUtil.isMonthField(field)) {
			//月冻结
			Integer fieldIndex = ArrayUtils.indexOf(titles, "03000102");
			// Month files are read from the 03000102 column, with the time taken from column 3.
			if(fieldIndex<0) {
				return;
			}
			for(int i=1; i<rows.length; i++) {
				try {
					String[] row = rows[i].split("\\|");
					String point = dev.getString("p" + row[0]);
					if(point==null) {
						continue;
					}
					deviceId = point.split(";")[0];
					AmDevice device = amDeviceMapper.selectByPrimaryKey(deviceId);
					readTime = DateUtil.stringToDate(row[3], "yyyy-MM-dd HH:mm:ss");
					kwh = Double.parseDouble(row[fieldIndex]);							
					period = DateUtil.dateToString(DateUtil.rollByMonth(readTime, -1), "yyyyMM");
					// Stored under the month rolled back one from the read time, formatted yyyyMM.
					updateMonthFreezing(deviceId, device.getDeviceNum(), period, readTime, kwh, kwh, "1", "3", code);
				} catch (Exception e) {
					logger.error("rcoll 0061 processType3 error. " + cmdValue.toString(), e);		
				}							
			}
		}
	}
	
	/**
	 * 按表数直接回写
	 * @param deviceId
	 * @param period
	 * @param readTime
	 * @param kwh1
	 * @param kwh2
	 */
	private void updateDayFreezing(String deviceId, String deviceNum, String period, Date readTime, double kwh1, double kwh2, String dataType, String readType, String cmdCode) {
		//查询数据库中业务模型数据
		AmrDayFreezing amrDayFreezing = new AmrDayFreezing();
		// Writes one value pair into the day row keyed by device, period and data type. A row not
		// found is built with defaults and op status 1.
		amrDayFreezing.setDeviceId(deviceId);
		amrDayFreezing.setDataPeriod(period);
		amrDayFreezing.setDataType(dataType);
		amrDayFreezing = amrDayFreezingMapper.selectByPrimaryKey(amrDayFreezing);
		if(amrDayFreezing==null) {
			// 写新数据
			amrDayFreezing = new AmrDayFreezing();
			amrDayFreezing.setDeviceId(deviceId);
			amrDayFreezing.setDeviceNum(deviceNum);
			amrDayFreezing.setDataPeriod(period);					
			amrDayFreezing.setReadType("2");
			amrDayFreezing.setReadStatus("-");
			amrDayFreezing.setScTimes(Short.parseShort("0"));
			amrDayFreezing.setOpStatus("1");
			amrDayFreezing.setPtct("1/1|1/1");
			amrDayFreezing.setAppRcvStatus("0");
			amrDayFreezing.setAppReceiver("-");
			amrDayFreezing.setDataSource("1");
			amrDayFreezing.setCoperator("admin");
			amrDayFreezing.setIsExecing("N");
			amrDayFreezing.setDataType(dataType);
		}
		// 删除原记录
		amrDayFreezingMapper.deleteByPrimaryKey(amrDayFreezing);
		//补录数据则正常写入
		//#1-新记录，#2-已回写，#3-需重新回写
		String currStatus = amrDayFreezing.getOpStatus();
		// currStatus is read after the delete, from the object in hand, so a newly built row
		// reports 1 and a loaded row reports its stored status. The delete is issued before
		// setTable names the history table used by the later insert or update.
		amrDayFreezing.setOpStatus("2");
		//非补录数据更新主表数据
		amrDayFreezing.setValueFreezing(kwh2);
		amrDayFreezing.setReadTime(readTime);
		amrDayFreezing.setDataType(dataType);
		amrDayFreezing.setReadType(readType);
		amrDayFreezing.setPtctValueFreezing(kwh1);
		String readTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(readTime);
		// A formatted time ending in 00:00 is a read on the hour. Any other read time also fills
		// the Ex time and the Ex ptct value: 08:15:00 fills them, 08:00:00 does not. The round
		// trip through the string drops milliseconds.
		if (!readTimeStr.endsWith("00:00")) {
			try {
				amrDayFreezing.setReadTimeEx(DateUtil.stringToDate(readTimeStr, "yyyy-MM-dd HH:mm:ss"));
			} catch (Exception e) {
				logger.error("", e);
			}
			amrDayFreezing.setPtctValueFreezingEx(kwh1);
		}
		amrDayFreezing.setCmdCode(cmdCode);
		amrDayFreezing.setCdate(new Date());
		amrDayFreezing.setTable("amr_day_freezing_history");
		// Status 1 inserts and status 3 updates. Status 2, meaning already written, or any other
		// status writes nothing in this overload.
		if("1".equals(currStatus)) {
			amrDayFreezingMapper.insertSelective(amrDayFreezing);
		} else if("3".equals(currStatus)) {
			amrDayFreezingMapper.updateByPrimaryKeySelective(amrDayFreezing);
		}
	}
	
	/**
	 * 将读上来的电量数据放到业务模型中
	 * @return
	 */
	private AmrDayFreezing getAmrDayFreezingModel(String deviceId, String period, Date readTime, String dataType, 
			String readType, String cmdCode) {
		// Carries only keys and read details. The values are filled by the set methods below and
		// merged into the stored row by updateDayFreezing.
		AmrDayFreezing amrDayFreezing = new AmrDayFreezing();
		amrDayFreezing.setDeviceId(deviceId);
		amrDayFreezing.setDataPeriod(period);
		amrDayFreezing.setReadTime(readTime);
		amrDayFreezing.setDataType(dataType);
		amrDayFreezing.setReadType(readType);
		amrDayFreezing.setCmdCode(cmdCode);
		return amrDayFreezing;
	}
	
	private AmrMonthFreezing getAmrMonthFreezingModel(String deviceId, String period, Date readTime, String dataType, 
			String readType, String cmdCode) {
		// Month counterpart of getAmrDayFreezingModel, used by both month branches of
		// processType2.
		AmrMonthFreezing amrMonthFreezing = new AmrMonthFreezing();
		amrMonthFreezing.setDeviceId(deviceId);
		amrMonthFreezing.setDataPeriod(period);
		amrMonthFreezing.setReadTime(readTime);
		amrMonthFreezing.setDataType(dataType);
		amrMonthFreezing.setReadType(readType);
		amrMonthFreezing.setCmdCode(cmdCode);
		return amrMonthFreezing;
	}
	
	/**
	 * Merges a parsed day model into the stored row with the same device, period and data type,
	 * found with selectByPrimaryKey2. Every value and ptct column, the quadrant columns and the
	 * field detail are copied from paramFreezing. The row is then inserted, updated or left alone
	 * according to its op status and the field.
	 */
	private void updateDayFreezing(AmrDayFreezing paramFreezing, String field) {
		//查询数据库中业务模型数据
		AmrDayFreezing amrDayFreezing = new AmrDayFreezing();
		amrDayFreezing.setDeviceId(paramFreezing.getDeviceId());
		amrDayFreezing.setDataPeriod(paramFreezing.getDataPeriod());
		amrDayFreezing.setDataType(paramFreezing.getDataType());
		amrDayFreezing = amrDayFreezingMapper.selectByPrimaryKey2(amrDayFreezing);
		if(amrDayFreezing==null) {
			// 写新数据
			amrDayFreezing = new AmrDayFreezing();
			amrDayFreezing.setDeviceId(paramFreezing.getDeviceId());
			amrDayFreezing.setDeviceNum(paramFreezing.getDeviceNum());
			amrDayFreezing.setDataPeriod(paramFreezing.getDataPeriod());					
			amrDayFreezing.setReadType("2");
			amrDayFreezing.setReadStatus("-");
			amrDayFreezing.setScTimes(Short.parseShort("0"));
			amrDayFreezing.setOpStatus("1");
			amrDayFreezing.setPtct("1/1|1/1");
			amrDayFreezing.setAppRcvStatus("0");
			amrDayFreezing.setAppReceiver("-");
			amrDayFreezing.setDataSource("1");
			amrDayFreezing.setCoperator("admin");
			amrDayFreezing.setIsExecing("N");
			amrDayFreezing.setDataType(paramFreezing.getDataType());
		}
		// 删除原记录
		amrDayFreezingMapper.deleteByPrimaryKey(amrDayFreezing);
		// 补录数据则正常写入
		// #1-新记录，#2-已回写，#3-需重新回写
		String currStatus = amrDayFreezing.getOpStatus();
		
		//记录旧数据，前向有功总电量
		Double oldValueFreezing = amrDayFreezing.getValueFreezing();
		Date readTime = paramFreezing.getReadTime();
		// As in the other overload, currStatus was read before this status is set: 1 for a new
		// row, otherwise the stored status.
		amrDayFreezing.setOpStatus("2");
		//非补录数据更新主表数据
		amrDayFreezing.setValueFreezing(paramFreezing.getValueFreezing());
		amrDayFreezing.setReadTime(readTime);
		amrDayFreezing.setDataType(paramFreezing.getDataType());
		amrDayFreezing.setReadType(paramFreezing.getReadType());
		//电量-前向有功总
		amrDayFreezing.setValueFreezing(paramFreezing.getValueFreezing());
		amrDayFreezing.setPtctValueFreezing(paramFreezing.getPtctValueFreezing());
		//电量-前向有功费率1
		amrDayFreezing.setValueFreezingT1(paramFreezing.getValueFreezingT1());
		amrDayFreezing.setPtctValueFreezingT1(paramFreezing.getPtctValueFreezingT1());
		//电量-前向有功费率2
		amrDayFreezing.setValueFreezingT2(paramFreezing.getValueFreezingT2());
		amrDayFreezing.setPtctValueFreezingT2(paramFreezing.getPtctValueFreezingT2());
		//电量-前向有功费率3
		amrDayFreezing.setValueFreezingT3(paramFreezing.getValueFreezingT3());
		amrDayFreezing.setPtctValueFreezingT3(paramFreezing.getPtctValueFreezingT3());
		//电量-前向有功费率4
		amrDayFreezing.setValueFreezingT4(paramFreezing.getValueFreezingT4());
		amrDayFreezing.setPtctValueFreezingT4(paramFreezing.getPtctValueFreezingT4());
		//电量-前向有功费率5
		amrDayFreezing.setValueFreezingT5(paramFreezing.getValueFreezingT5());
		amrDayFreezing.setPtctValueFreezingT5(paramFreezing.getPtctValueFreezingT5());
		//电量-前向有功费率6
		amrDayFreezing.setValueFreezingT6(paramFreezing.getValueFreezingT6());
		amrDayFreezing.setPtctValueFreezingT6(paramFreezing.getPtctValueFreezingT6());
		//电量-前向有功费率7
		amrDayFreezing.setValueFreezingT7(paramFreezing.getValueFreezingT7());
		amrDayFreezing.setPtctValueFreezingT7(paramFreezing.getPtctValueFreezingT7());
		//电量-前向有功费率8
		amrDayFreezing.setValueFreezingT8(paramFreezing.getValueFreezingT8());
		amrDayFreezing.setPtctValueFreezingT8(paramFreezing.getPtctValueFreezingT8());
		
		//电量-前向有功总
		amrDayFreezing.setKwhPa(paramFreezing.getKwhPa());
		amrDayFreezing.setKwhPaPtct(paramFreezing.getKwhPaPtct());
		//电量-后向有功总
		amrDayFreezing.setKwhRa(paramFreezing.getKwhRa());
		amrDayFreezing.setKwhRaPtct(paramFreezing.getKwhRaPtct());
		//电量-前向无功总
		amrDayFreezing.setKwhPr(paramFreezing.getKwhPr());
		amrDayFreezing.setKwhPrPtct(paramFreezing.getKwhPrPtct());
		//电量-后向无功总
		amrDayFreezing.setKwhRr(paramFreezing.getKwhRr());
		amrDayFreezing.setKwhRrPtct(paramFreezing.getKwhRrPtct());
		//电量-前向有功费率1
		amrDayFreezing.setKwhPaT1(paramFreezing.getKwhPaT1());
		amrDayFreezing.setKwhPaPtctT1(paramFreezing.getKwhPaPtctT1());
		//电量-前向有功费率2
		amrDayFreezing.setKwhPaT2(paramFreezing.getKwhPaT2());
		amrDayFreezing.setKwhPaPtctT2(paramFreezing.getKwhPaPtctT2());
		//电量-前向有功费率3
		amrDayFreezing.setKwhPaT3(paramFreezing.getKwhPaT3());
		amrDayFreezing.setKwhPaPtctT3(paramFreezing.getKwhPaPtctT3());
		//电量-前向有功费率4
		amrDayFreezing.setKwhPaT4(paramFreezing.getKwhPaT4());
		amrDayFreezing.setKwhPaPtctT4(paramFreezing.getKwhPaPtctT4());
		//电量-前向无功费率1
		amrDayFreezing.setKwhPrT1(paramFreezing.getKwhPrT1());
		amrDayFreezing.setKwhPrPtctT1(paramFreezing.getKwhPrPtctT1());
		//电量-前向无功费率2
		amrDayFreezing.setKwhPrT2(paramFreezing.getKwhPrT2());
		amrDayFreezing.setKwhPrPtctT2(paramFreezing.getKwhPrPtctT2());
		//电量-前向无功费率3
		amrDayFreezing.setKwhPrT3(paramFreezing.getKwhPrT3());
		amrDayFreezing.setKwhPrPtctT3(paramFreezing.getKwhPrPtctT3());
		//电量-前向无功费率4
		amrDayFreezing.setKwhPrT4(paramFreezing.getKwhPrT4());
		amrDayFreezing.setKwhPrPtctT4(paramFreezing.getKwhPrPtctT4());
		//电量-后向有功费率1
		amrDayFreezing.setKwhRaT1(paramFreezing.getKwhRaT1());
		amrDayFreezing.setKwhRaPtctT1(paramFreezing.getKwhRaPtctT1());
		//电量-后向有功费率2
		amrDayFreezing.setKwhRaT2(paramFreezing.getKwhRaT2());
		amrDayFreezing.setKwhRaPtctT2(paramFreezing.getKwhRaPtctT2());
		//电量-后向有功费率3
		amrDayFreezing.setKwhRaT3(paramFreezing.getKwhRaT3());
		amrDayFreezing.setKwhRaPtctT3(paramFreezing.getKwhRaPtctT3());
		//电量-后向有功费率4
		amrDayFreezing.setKwhRaT4(paramFreezing.getKwhRaT4());
		amrDayFreezing.setKwhRaPtctT4(paramFreezing.getKwhRaPtctT4());
		//电量-后向无功费率1
		amrDayFreezing.setKwhRrT1(paramFreezing.getKwhRrT1());
		amrDayFreezing.setKwhRrPtctT1(paramFreezing.getKwhRrPtctT1());
		//电量-后向无功费率2
		amrDayFreezing.setKwhRrT2(paramFreezing.getKwhRrT2());
		amrDayFreezing.setKwhRrPtctT2(paramFreezing.getKwhRrPtctT2());
		//电量-后向无功费率3
		amrDayFreezing.setKwhRrT3(paramFreezing.getKwhRrT3());
		amrDayFreezing.setKwhRrPtctT3(paramFreezing.getKwhRrPtctT3());
		//电量-后向无功费率4
		amrDayFreezing.setKwhRrT4(paramFreezing.getKwhRrT4());
		amrDayFreezing.setKwhRrPtctT4(paramFreezing.getKwhRrPtctT4());
		// 电量-4象限无功总
		amrDayFreezing.setKwhQ1(paramFreezing.getKwhQ1());
		amrDayFreezing.setKwhQ1T1(paramFreezing.getKwhQ1T1());
		amrDayFreezing.setKwhQ1T2(paramFreezing.getKwhQ1T2());
		
		amrDayFreezing.setKwhQ2(paramFreezing.getKwhQ2());
		amrDayFreezing.setKwhQ2T1(paramFreezing.getKwhQ2T1());
		amrDayFreezing.setKwhQ2T2(paramFreezing.getKwhQ2T2());
		
		amrDayFreezing.setKwhQ3(paramFreezing.getKwhQ3());
		amrDayFreezing.setKwhQ3T1(paramFreezing.getKwhQ3T1());
		amrDayFreezing.setKwhQ3T2(paramFreezing.getKwhQ3T2());
		
		amrDayFreezing.setKwhQ4(paramFreezing.getKwhQ4());
		amrDayFreezing.setKwhQ4T1(paramFreezing.getKwhQ4T1());
		amrDayFreezing.setKwhQ4T2(paramFreezing.getKwhQ4T2());
		
		// Field detail collects the headers that filled this row. The first header sets it, and
		// later headers are appended after ; unless already contained. A then B gives A;B, and A
		// again leaves it unchanged.
		if (StringUtils.isBlank(amrDayFreezing.getFieldDetail())) {
			amrDayFreezing.setFieldDetail(paramFreezing.getFieldDetail());
		} else {
			if(!amrDayFreezing.getFieldDetail().contains(paramFreezing.getFieldDetail())){
				amrDayFreezing.setFieldDetail(amrDayFreezing.getFieldDetail() + ";" + paramFreezing.getFieldDetail());
			}
		}
		String readTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(readTime);
		// Same on-the-hour rule as the other overload, but readTime is used directly. The Ex value
		// is the ptct total of the parsed model.
		if (!readTimeStr.endsWith("00:00")) {
			amrDayFreezing.setReadTimeEx(readTime);
			amrDayFreezing.setPtctValueFreezingEx(paramFreezing.getPtctValueFreezing());
		}
		amrDayFreezing.setCmdCode(paramFreezing.getCmdCode());
		amrDayFreezing.setCdate(new Date());
		amrDayFreezing.setTable("amr_day_freezing_history");
		// Status 1 inserts and status 3 updates. A status 2 row is rewritten only for 07100002,
		// 07409002 or a field in METER_DAY_TOTAL_PROF; for any other field nothing is written.
		if("1".equals(currStatus)) {
			amrDayFreezingMapper.insertSelective(amrDayFreezing);
		} else if("3".equals(currStatus)) {
			amrDayFreezingMapper.updateByPrimaryKeySelective(amrDayFreezing);
		} else if("2".equals(currStatus)) {
			// 按电量字段识别
			if("07100002".equals(field) || "07409002".equals(field)) {
				Double kwhPa = (oldValueFreezing==null)?0:oldValueFreezing;
				amrDayFreezingMapper.updateByPrimaryKeySelective(amrDayFreezing);
			} else if(AmiUtil.contains(AmiUtil.METER_DAY_TOTAL_PROF, field)) {
				amrDayFreezingMapper.updateByPrimaryKeySelective(amrDayFreezing);
			}
			
		}
	}
	
	/**
	 * 按表数直接回写
	 * @param deviceId
	 * @param period
	 * @param readTime
	 * @param kwh1
	 * @param kwh2
	 */
	private void updateMonthFreezing(String deviceId, String deviceNum, String period, Date readTime, double kwh1, double kwh2, String dataType, String readType, String cmdCode) {
		//查询数据库中业务模型数据-开始
		AmrMonthFreezing amrMonthFreezing = new AmrMonthFreezing();
		// Month counterpart of the single-value day writer. It uses the same key, defaults and
		// status rules, without the on-the-hour Ex columns.
		amrMonthFreezing.setDeviceId(deviceId);
		amrMonthFreezing.setDataPeriod(period);
		amrMonthFreezing.setDataType(dataType);
		amrMonthFreezing = amrMonthFreezingMapper.selectByPrimaryKey(amrMonthFreezing);
		//查询数据库中业务模型数据-结束
		if(amrMonthFreezing==null) {
			// 写新数据
			amrMonthFreezing = new AmrMonthFreezing();
			amrMonthFreezing.setDeviceId(deviceId);
			amrMonthFreezing.setDeviceNum(deviceNum);
			amrMonthFreezing.setDataPeriod(period);					
			amrMonthFreezing.setReadType("2");
			amrMonthFreezing.setReadStatus("-");
			amrMonthFreezing.setScTimes(Short.parseShort("0"));
			amrMonthFreezing.setOpStatus("1");
			amrMonthFreezing.setPtct("1/1|1/1");
			amrMonthFreezing.setAppRcvStatus("0");
			amrMonthFreezing.setAppReceiver("-");
			amrMonthFreezing.setDataSource("1");
			amrMonthFreezing.setCoperator("admin");
			amrMonthFreezing.setIsExecing("N");
			amrMonthFreezing.setDataType(dataType);
		}
		// 删除原记录
		amrMonthFreezingMapper.deleteByPrimaryKey(amrMonthFreezing);
		//补录数据则正常写入
		//#1-新记录，#2-已回写，#3-需重新回写
		String currStatus = amrMonthFreezing.getOpStatus();
		amrMonthFreezing.setOpStatus("2");
		//非补录数据更新主表数据
		amrMonthFreezing.setValueFreezing(kwh2);
		amrMonthFreezing.setReadTime(readTime);
		amrMonthFreezing.setDataType(dataType);
		amrMonthFreezing.setReadType(readType);
		amrMonthFreezing.setPtctValueFreezing(kwh1);
		amrMonthFreezing.setCmdCode(cmdCode);
		amrMonthFreezing.setCdate(new Date());
		amrMonthFreezing.setTable("amr_month_freezing_history");
		if("1".equals(currStatus)) {
			amrMonthFreezingMapper.insertSelective(amrMonthFreezing);
		} else if("3".equals(currStatus)) {
			amrMonthFreezingMapper.updateByPrimaryKeySelective(amrMonthFreezing);
		}
	}
	
	/**
	 * Month counterpart of the day merge, with the stored row found by selectByPrimaryKey2. The
	 * old total is kept before the copy because status 2 rows depend on it below.
	 */
	private void updateMonthFreezing(AmrMonthFreezing paramFreezing, String field) {
		//查询数据库中业务模型数据-开始
		AmrMonthFreezing amrMonthFreezing = new AmrMonthFreezing();
		amrMonthFreezing.setDeviceId(paramFreezing.getDeviceId());
		amrMonthFreezing.setDataPeriod(paramFreezing.getDataPeriod());
		amrMonthFreezing.setDataType(paramFreezing.getDataType());
		amrMonthFreezing = amrMonthFreezingMapper.selectByPrimaryKey2(amrMonthFreezing);
		//查询数据库中业务模型数据-结束
		if(amrMonthFreezing==null) {
			// 写新数据
			amrMonthFreezing = new AmrMonthFreezing();
			amrMonthFreezing.setDeviceId(paramFreezing.getDeviceId());
			amrMonthFreezing.setDeviceNum(paramFreezing.getDeviceNum());
			amrMonthFreezing.setDataPeriod(paramFreezing.getDataPeriod());					
			amrMonthFreezing.setReadType("2");
			amrMonthFreezing.setReadStatus("-");
			amrMonthFreezing.setScTimes(Short.parseShort("0"));
			amrMonthFreezing.setOpStatus("1");
			amrMonthFreezing.setPtct("1/1|1/1");
			amrMonthFreezing.setAppRcvStatus("0");
			amrMonthFreezing.setAppReceiver("-");
			amrMonthFreezing.setDataSource("1");
			amrMonthFreezing.setCoperator("admin");
			amrMonthFreezing.setIsExecing("N");
			amrMonthFreezing.setDataType(paramFreezing.getDataType());
		}
		// 删除原记录
		amrMonthFreezingMapper.deleteByPrimaryKey(amrMonthFreezing);
		//补录数据则正常写入
		//#1-新记录，#2-已回写，#3-需重新回写
		String currStatus = amrMonthFreezing.getOpStatus();
		
		//记录旧数据，前向有功总电量
		Double oldValueFreezing = amrMonthFreezing.getValueFreezing();
		
		
		//非补录数据更新主表数据
		amrMonthFreezing.setOpStatus("2");
		// The read time comes straight from the parsed model. No Ex columns are set on the month
		// row here.
		amrMonthFreezing.setReadTime(paramFreezing.getReadTime());
		amrMonthFreezing.setDataType(paramFreezing.getDataType());
		amrMonthFreezing.setReadType(paramFreezing.getReadType());
		//电量-前向有功总
		amrMonthFreezing.setValueFreezing(paramFreezing.getValueFreezing());
		amrMonthFreezing.setPtctValueFreezing(paramFreezing.getPtctValueFreezing());
		//电量-前向有功费率1
		amrMonthFreezing.setValueFreezingT1(paramFreezing.getValueFreezingT1());
		amrMonthFreezing.setPtctValueFreezingT1(paramFreezing.getPtctValueFreezingT1());
		//电量-前向有功费率2
		amrMonthFreezing.setValueFreezingT2(paramFreezing.getValueFreezingT2());
		amrMonthFreezing.setPtctValueFreezingT2(paramFreezing.getPtctValueFreezingT2());
		//电量-前向有功费率3
		amrMonthFreezing.setValueFreezingT3(paramFreezing.getValueFreezingT3());
		amrMonthFreezing.setPtctValueFreezingT3(paramFreezing.getPtctValueFreezingT3());
		//电量-前向有功费率4
		amrMonthFreezing.setValueFreezingT4(paramFreezing.getValueFreezingT4());
		amrMonthFreezing.setPtctValueFreezingT4(paramFreezing.getPtctValueFreezingT4());
		//电量-前向有功费率5
		amrMonthFreezing.setValueFreezingT5(paramFreezing.getValueFreezingT5());
		amrMonthFreezing.setPtctValueFreezingT5(paramFreezing.getPtctValueFreezingT5());
		//电量-前向有功费率6
		amrMonthFreezing.setValueFreezingT6(paramFreezing.getValueFreezingT6());
		amrMonthFreezing.setPtctValueFreezingT6(paramFreezing.getPtctValueFreezingT6());
		//电量-前向有功费率7
		amrMonthFreezing.setValueFreezingT7(paramFreezing.getValueFreezingT7());
		amrMonthFreezing.setPtctValueFreezingT7(paramFreezing.getPtctValueFreezingT7());
		//电量-前向有功费率8
		amrMonthFreezing.setValueFreezingT8(paramFreezing.getValueFreezingT8());
		amrMonthFreezing.setPtctValueFreezingT8(paramFreezing.getPtctValueFreezingT8());
		
		//电量-前向有功总
		amrMonthFreezing.setKwhPa(paramFreezing.getKwhPa());
		amrMonthFreezing.setKwhPaPtct(paramFreezing.getKwhPaPtct());
		//电量-后向有功总
		amrMonthFreezing.setKwhRa(paramFreezing.getKwhRa());
		amrMonthFreezing.setKwhRaPtct(paramFreezing.getKwhRaPtct());
		//电量-前向无功总
		amrMonthFreezing.setKwhPr(paramFreezing.getKwhPr());
		amrMonthFreezing.setKwhPrPtct(paramFreezing.getKwhPrPtct());
		//电量-后向无功总
		amrMonthFreezing.setKwhRr(paramFreezing.getKwhRr());
		amrMonthFreezing.setKwhRrPtct(paramFreezing.getKwhRrPtct());
		//电量-前向有功费率1
		amrMonthFreezing.setKwhPaT1(paramFreezing.getKwhPaT1());
		amrMonthFreezing.setKwhPaPtctT1(paramFreezing.getKwhPaPtctT1());
		//电量-前向有功费率2
		amrMonthFreezing.setKwhPaT2(paramFreezing.getKwhPaT2());
		amrMonthFreezing.setKwhPaPtctT2(paramFreezing.getKwhPaPtctT2());
		//电量-前向有功费率3
		amrMonthFreezing.setKwhPaT3(paramFreezing.getKwhPaT3());
		amrMonthFreezing.setKwhPaPtctT3(paramFreezing.getKwhPaPtctT3());
		//电量-前向有功费率4
		amrMonthFreezing.setKwhPaT4(paramFreezing.getKwhPaT4());
		amrMonthFreezing.setKwhPaPtctT4(paramFreezing.getKwhPaPtctT4());
		//电量-前向无功费率1
		amrMonthFreezing.setKwhPrT1(paramFreezing.getKwhPrT1());
		amrMonthFreezing.setKwhPrPtctT1(paramFreezing.getKwhPrPtctT1());
		//电量-前向无功费率2
		amrMonthFreezing.setKwhPrT2(paramFreezing.getKwhPrT2());
		amrMonthFreezing.setKwhPrPtctT2(paramFreezing.getKwhPrPtctT2());
		//电量-前向无功费率3
		amrMonthFreezing.setKwhPrT3(paramFreezing.getKwhPrT3());
		amrMonthFreezing.setKwhPrPtctT3(paramFreezing.getKwhPrPtctT3());
		//电量-前向无功费率4
		amrMonthFreezing.setKwhPrT4(paramFreezing.getKwhPrT4());
		amrMonthFreezing.setKwhPrPtctT4(paramFreezing.getKwhPrPtctT4());
		//电量-后向有功费率1
		amrMonthFreezing.setKwhRaT1(paramFreezing.getKwhRaT1());
		amrMonthFreezing.setKwhRaPtctT1(paramFreezing.getKwhRaPtctT1());
		//电量-后向有功费率2
		amrMonthFreezing.setKwhRaT2(paramFreezing.getKwhRaT2());
		amrMonthFreezing.setKwhRaPtctT2(paramFreezing.getKwhRaPtctT2());
		//电量-后向有功费率3
		amrMonthFreezing.setKwhRaT3(paramFreezing.getKwhRaT3());
		amrMonthFreezing.setKwhRaPtctT3(paramFreezing.getKwhRaPtctT3());
		//电量-后向有功费率4
		amrMonthFreezing.setKwhRaT4(paramFreezing.getKwhRaT4());
		amrMonthFreezing.setKwhRaPtctT4(paramFreezing.getKwhRaPtctT4());
		//电量-后向无功费率1
		amrMonthFreezing.setKwhRrT1(paramFreezing.getKwhRrT1());
		amrMonthFreezing.setKwhRrPtctT1(paramFreezing.getKwhRrPtctT1());
		//电量-后向无功费率2
		amrMonthFreezing.setKwhRrT2(paramFreezing.getKwhRrT2());
		amrMonthFreezing.setKwhRrPtctT2(paramFreezing.getKwhRrPtctT2());
		//电量-后向无功费率3
		amrMonthFreezing.setKwhRrT3(paramFreezing.getKwhRrT3());
		amrMonthFreezing.setKwhRrPtctT3(paramFreezing.getKwhRrPtctT3());
		//电量-后向无功费率4
		amrMonthFreezing.setKwhRrT4(paramFreezing.getKwhRrT4());
		amrMonthFreezing.setKwhRrPtctT4(paramFreezing.getKwhRrPtctT4());
		// 电量-4象限无功总
		amrMonthFreezing.setKwhQ1(paramFreezing.getKwhQ1());
		amrMonthFreezing.setKwhQ1T1(paramFreezing.getKwhQ1T1());
		amrMonthFreezing.setKwhQ1T2(paramFreezing.getKwhQ1T2());
		
		amrMonthFreezing.setKwhQ2(paramFreezing.getKwhQ2());
		amrMonthFreezing.setKwhQ2T1(paramFreezing.getKwhQ2T1());
		amrMonthFreezing.setKwhQ2T2(paramFreezing.getKwhQ2T2());
		
		amrMonthFreezing.setKwhQ3(paramFreezing.getKwhQ3());
		amrMonthFreezing.setKwhQ3T1(paramFreezing.getKwhQ3T1());
		amrMonthFreezing.setKwhQ3T2(paramFreezing.getKwhQ3T2());
		
		amrMonthFreezing.setKwhQ4(paramFreezing.getKwhQ4());
		amrMonthFreezing.setKwhQ4T1(paramFreezing.getKwhQ4T1());
		amrMonthFreezing.setKwhQ4T2(paramFreezing.getKwhQ4T2());
		
		if (StringUtils.isBlank(amrMonthFreezing.getFieldDetail())) {
			amrMonthFreezing.setFieldDetail(paramFreezing.getFieldDetail());
		} else {
			// Same header bookkeeping as the day version: append with ";" only when this result has
			// a header (a standard month value has none) that is not already contained.
			if(paramFreezing.getFieldDetail()!=null && !amrMonthFreezing.getFieldDetail().contains(paramFreezing.getFieldDetail())){
				amrMonthFreezing.setFieldDetail(amrMonthFreezing.getFieldDetail() + ";" + paramFreezing.getFieldDetail());
			}
		}
		
		amrMonthFreezing.setCmdCode(paramFreezing.getCmdCode());
		amrMonthFreezing.setCdate(new Date());
		amrMonthFreezing.setTable("amr_month_freezing_history");
		// Status 1 inserts and status 3 updates. For status 2, a total standard field or 07408002
		// is rewritten only when the stored total was null or 0, so an existing non-zero total is
		// kept. Forward and reverse fields or 07408102 are always rewritten, and any other field
		// writes nothing.
		if("1".equals(currStatus)) {
			amrMonthFreezingMapper.insertSelective(amrMonthFreezing);
		} else if("3".equals(currStatus)) {
			amrMonthFreezingMapper.updateByPrimaryKeySelective(amrMonthFreezing);
		} else if("2".equals(currStatus)) {
			// 按电量字段识别
			if(AmiUtil.contains(AmiUtil.METER_MONTH_TOTAL_STAND, field) || "07408002".equals(field)) {
				// 根据前正总的旧值是否为空更新
				if(oldValueFreezing==null || oldValueFreezing==0){
					amrMonthFreezingMapper.updateByPrimaryKeySelective(amrMonthFreezing);
				}	
			} else if(AmiUtil.isMonthForwardAndReverse(field) || "07408102".equals(field)) {
				amrMonthFreezingMapper.updateByPrimaryKeySelective(amrMonthFreezing);
			}			
		}
	}
	
	private void updateAmrReadMd(AmrReadMd param) {
		// Upserts the demand record by its key. A new record gets the creation time, update time
		// and operator rcoll, and an existing one gets only a new update time.
		AmrReadMd amrReadMd = amrReadMdMapper.selectByPrimaryKey(param);
		Date now = new Date();
		if(amrReadMd==null) {
			param.setCdate(now);
			param.setUdate(now);
			param.setOperator("rcoll");
			amrReadMdMapper.insertSelective(param);
		} else {
			// The update uses the incoming object, so the stored creation time and operator are
			// not touched.
			param.setUdate(now);
			amrReadMdMapper.updateByPrimaryKeySelective(param);
		}
	}
	
	/**
	 * 获取调用后解析冻结数据
	 * @param titles
	 * @param row
	 * @param amrDayFreezing
	 */
	private void setDayForwardAndReverse(String[] titles, String[] row, AmrDayFreezing amrDayFreezing, AmrReadMd amrReadMd) throws Exception {
		//电量-前向有功总
		Integer kwhIndex = ArrayUtils.indexOf(titles, "03000002");
		// Each block finds its code in the header and reads the cell at the same position. An
		// absent code leaves that field null, while a present code whose cell is missing or not
		// numeric throws out of the method. The value and the ptct value both get the parsed
		// number.
		if (kwhIndex >= 0) {
			Double kwh = Double.parseDouble(row[kwhIndex]);
			amrDayFreezing.setValueFreezing(kwh);
			amrDayFreezing.setPtctValueFreezing(kwh);
		}
		//电量-前向有功费率1
		Integer kwhT1Index = ArrayUtils.indexOf(titles, "03001002");
		if (kwhT1Index >= 0) {
			Double kwh = Double.parseDouble(row[kwhT1Index]);
			amrDayFreezing.setValueFreezingT1(kwh);
			amrDayFreezing.setPtctValueFreezingT1(kwh);
		}
		//电量-前向有功费率2
		Integer kwhT2Index = ArrayUtils.indexOf(titles, "03002002");
		if (kwhT2Index >= 0) {
			Double kwh = Double.parseDouble(row[kwhT2Index]);
			amrDayFreezing.setValueFreezingT2(kwh);
			amrDayFreezing.setPtctValueFreezingT2(kwh);
		}
		//电量-前向有功费率3
		Integer kwhT3Index = ArrayUtils.indexOf(titles, "03003002");
		if (kwhT3Index >= 0) {
			Double kwh = Double.parseDouble(row[kwhT3Index]);
			amrDayFreezing.setValueFreezingT3(kwh);
			amrDayFreezing.setPtctValueFreezingT3(kwh);
		}
		//电量-前向有功费率4
		Integer kwhT4Index = ArrayUtils.indexOf(titles, "03004002");
		if (kwhT4Index >= 0) {
			Double kwh = Double.parseDouble(row[kwhT4Index]);
			amrDayFreezing.setValueFreezingT4(kwh);
			amrDayFreezing.setPtctValueFreezingT4(kwh);
		}

		//电量-前向有功费率5
		Integer kwhT5Index = ArrayUtils.indexOf(titles, "03005002");
		if (kwhT5Index >= 0) {
			Double kwh = Double.parseDouble(row[kwhT5Index]);
			amrDayFreezing.setValueFreezingT5(kwh);
			amrDayFreezing.setPtctValueFreezingT5(kwh);
		}
		//电量-前向有功费率6
		Integer kwhT6Index = ArrayUtils.indexOf(titles, "03006002");
		if (kwhT6Index >= 0) {
			Double kwh = Double.parseDouble(row[kwhT6Index]);
			amrDayFreezing.setValueFreezingT6(kwh);
			amrDayFreezing.setPtctValueFreezingT6(kwh);
		}
		//电量-前向有功费率7
		Integer kwhT7Index = ArrayUtils.indexOf(titles, "03007002");
		if (kwhT7Index >= 0) {
			Double kwh = Double.parseDouble(row[kwhT7Index]);
			amrDayFreezing.setValueFreezingT7(kwh);
			amrDayFreezing.setPtctValueFreezingT7(kwh);
		}
		//电量-前向有功费率8
		Integer kwhT8Index = ArrayUtils.indexOf(titles, "03008002");
		if (kwhT8Index >= 0) {
			Double kwh = Double.parseDouble(row[kwhT8Index]);
			amrDayFreezing.setValueFreezingT8(kwh);
			amrDayFreezing.setPtctValueFreezingT8(kwh);
		}
		
		//电量-前向有功总
		Integer kwhPaIndex = ArrayUtils.indexOf(titles, "03030002");
		if (kwhPaIndex >= 0) {
			Double kwhPa = Double.parseDouble(row[kwhPaIndex]);
			amrDayFreezing.setKwhPa(kwhPa);
			amrDayFreezing.setKwhPaPtct(kwhPa);
		}
		//电量-前向有功费率1
		kwhPaIndex = ArrayUtils.indexOf(titles, "03031002");
		if (kwhPaIndex >= 0) {
			Double kwhPa = Double.parseDouble(row[kwhPaIndex]);
			amrDayFreezing.setKwhPaT1(kwhPa);
			amrDayFreezing.setKwhPaPtctT1(kwhPa);
		}
		//电量-前向有功费率2
		kwhPaIndex = ArrayUtils.indexOf(titles, "03032002");
		if (kwhPaIndex >= 0) {
			Double kwhPa = Double.parseDouble(row[kwhPaIndex]);
			amrDayFreezing.setKwhPaT2(kwhPa);
			amrDayFreezing.setKwhPaPtctT2(kwhPa);
		}
		//电量-前向有功费率3
		kwhPaIndex = ArrayUtils.indexOf(titles, "03033002");
		if (kwhPaIndex >= 0) {
			Double kwhPa = Double.parseDouble(row[kwhPaIndex]);
			amrDayFreezing.setKwhPaT3(kwhPa);
			amrDayFreezing.setKwhPaPtctT3(kwhPa);
		}
		//电量-前向有功费率4
		kwhPaIndex = ArrayUtils.indexOf(titles, "03034002");
		if (kwhPaIndex >= 0) {
			Double kwhPa = Double.parseDouble(row[kwhPaIndex]);
			amrDayFreezing.setKwhPaT4(kwhPa);
			amrDayFreezing.setKwhPaPtctT4(kwhPa);
		}
		//电量-后向有功总
		Integer kwhRaIndex = ArrayUtils.indexOf(titles, "03040002");
		if (kwhRaIndex >= 0) {
			Double kwhRa = Double.parseDouble(row[kwhRaIndex]);
			amrDayFreezing.setKwhRa(kwhRa);
			amrDayFreezing.setKwhRaPtct(kwhRa);
		}
		//电量-后向有功费率1
		kwhRaIndex = ArrayUtils.indexOf(titles, "03041002");
		if (kwhRaIndex >= 0) {
			Double kwhRa = Double.parseDouble(row[kwhRaIndex]);
			amrDayFreezing.setKwhRaT1(kwhRa);
			amrDayFreezing.setKwhRaPtctT1(kwhRa);
		}
		//电量-后向有功费率2
		kwhRaIndex = ArrayUtils.indexOf(titles, "03042002");
		if (kwhRaIndex >= 0) {
			Double kwhRa = Double.parseDouble(row[kwhRaIndex]);
			amrDayFreezing.setKwhRaT2(kwhRa);
			amrDayFreezing.setKwhRaPtctT2(kwhRa);
		}
		//电量-后向有功费率3
		kwhRaIndex = ArrayUtils.indexOf(titles, "03043002");
		if (kwhRaIndex >= 0) {
			Double kwhRa = Double.parseDouble(row[kwhRaIndex]);
			amrDayFreezing.setKwhRaT3(kwhRa);
			amrDayFreezing.setKwhRaPtctT3(kwhRa);
		}
		//电量-后向有功费率4
		kwhRaIndex = ArrayUtils.indexOf(titles, "03044002");
		if (kwhRaIndex >= 0) {
			Double kwhRa = Double.parseDouble(row[kwhRaIndex]);
			amrDayFreezing.setKwhRaT4(kwhRa);
			amrDayFreezing.setKwhRaPtctT4(kwhRa);
		}
		
		//电量-前向无功总
		Integer kwhPrIndex = ArrayUtils.indexOf(titles, "03050002");
		if (kwhPrIndex >= 0) {
			Double kwhPr = Double.parseDouble(row[kwhPrIndex]);
			amrDayFreezing.setKwhPr(kwhPr);
			amrDayFreezing.setKwhPrPtct(kwhPr);
		}
		//电量-前向无功费率1
		kwhPrIndex = ArrayUtils.indexOf(titles, "03051002");
		if (kwhPrIndex >= 0) {
			Double kwhPr = Double.parseDouble(row[kwhPrIndex]);
			amrDayFreezing.setKwhPrT1(kwhPr);
			amrDayFreezing.setKwhPrPtctT1(kwhPr);
		}
		//电量-前向无功费率2
		kwhPrIndex = ArrayUtils.indexOf(titles, "03052002");
		if (kwhPrIndex >= 0) {
			Double kwhPr = Double.parseDouble(row[kwhPrIndex]);
			amrDayFreezing.setKwhPrT2(kwhPr);
			amrDayFreezing.setKwhPrPtctT2(kwhPr);
		}
		//电量-前向无功费率3
		kwhPrIndex = ArrayUtils.indexOf(titles, "03053002");
		if (kwhPrIndex >= 0) {
			Double kwhPr = Double.parseDouble(row[kwhPrIndex]);
			amrDayFreezing.setKwhPrT3(kwhPr);
			amrDayFreezing.setKwhPrPtctT3(kwhPr);
		}
		//电量-前向无功费率4
		kwhPrIndex = ArrayUtils.indexOf(titles, "03054002");
		if (kwhPrIndex >= 0) {
			Double kwhPr = Double.parseDouble(row[kwhPrIndex]);
			amrDayFreezing.setKwhPrT4(kwhPr);
			amrDayFreezing.setKwhPrPtctT4(kwhPr);
		}
		//电量-后向无功总
		Integer kwhRrIndex = ArrayUtils.indexOf(titles, "03060002");
		if (kwhRrIndex >= 0) {
			Double kwhRr = Double.parseDouble(row[kwhRrIndex]);
			amrDayFreezing.setKwhRr(kwhRr);
			amrDayFreezing.setKwhRrPtct(kwhRr);
		}
		//电量-后向无功费率1
		kwhRrIndex = ArrayUtils.indexOf(titles, "03061002");
		if (kwhRrIndex >= 0) {
			Double kwhRr = Double.parseDouble(row[kwhRrIndex]);
			amrDayFreezing.setKwhRrT1(kwhRr);
			amrDayFreezing.setKwhRrPtctT1(kwhRr);
		}
		//电量-后向无功费率2
		kwhRrIndex = ArrayUtils.indexOf(titles, "03062002");
		if (kwhRrIndex >= 0) {
			Double kwhRr = Double.parseDouble(row[kwhRrIndex]);
			amrDayFreezing.setKwhRrT2(kwhRr);
			amrDayFreezing.setKwhRrPtctT2(kwhRr);
		}
		//电量-后向无功费率3
		kwhRrIndex = ArrayUtils.indexOf(titles, "03063002");
		if (kwhRrIndex >= 0) {
			Double kwhRr = Double.parseDouble(row[kwhRrIndex]);
			amrDayFreezing.setKwhRrT3(kwhRr);
			amrDayFreezing.setKwhRrPtctT3(kwhRr);
		}
		//电量-后向无功费率4
		kwhRrIndex = ArrayUtils.indexOf(titles, "03064002");
		if (kwhRrIndex >= 0) {
			Double kwhRr = Double.parseDouble(row[kwhRrIndex]);
			amrDayFreezing.setKwhRrT4(kwhRr);
			amrDayFreezing.setKwhRrPtctT4(kwhRr);
		}
		
		//最大需量日冻结字段：04000006
		Integer mdIndex = ArrayUtils.indexOf(titles, "04000006");
		// Demand cells hold a value, a semicolon and a yyyy-MM-dd HH:mm:ss time, and they go to
		// the demand record rather than the freezing row. A cell without a semicolon throws at
		// index 1.
		if (mdIndex >= 0) {
			String[] demandAndTime = row[mdIndex].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMd(demand);
			amrReadMd.setMdTime(time);
		}
		//日最大需量_T1
		Integer mdT1Index = ArrayUtils.indexOf(titles, "04001006");
		if (mdT1Index >= 0) {
			String[] demandAndTime = row[mdT1Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdT1(demand);
			amrReadMd.setMdT1Time(time);
		}
		//日最大需量_T2
		Integer mdT2Index = ArrayUtils.indexOf(titles, "04002006");
		if (mdT2Index >= 0) {
			String[] demandAndTime = row[mdT2Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdT2(demand);
			amrReadMd.setMdT2Time(time);
		}
		//日最大需量_T3
		Integer mdT3Index = ArrayUtils.indexOf(titles, "04003006");
		if (mdT3Index >= 0) {
			String[] demandAndTime = row[mdT3Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdT3(demand);
			amrReadMd.setMdT3Time(time);
		}
		
		//日最大需量_正向有功总
		Integer mdPaIndex = ArrayUtils.indexOf(titles, "04030006");
		if (mdPaIndex >= 0) {
			String[] demandAndTime = row[mdPaIndex].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdPa(demand);
			amrReadMd.setMdPaTime(time);
		}
		//日最大需量_正向有功尖
		Integer mdPaT1Index = ArrayUtils.indexOf(titles, "04031006");
		if (mdPaT1Index >= 0) {
			String[] demandAndTime = row[mdPaT1Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdPaT1(demand);
			amrReadMd.setMdPaT1Time(time);
		}
		//日最大需量_正向有功峰
		Integer mdPaT2Index = ArrayUtils.indexOf(titles, "04032006");
		if (mdPaT2Index >= 0) {
			String[] demandAndTime = row[mdPaT2Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdPaT2(demand);
			amrReadMd.setMdPaT2Time(time);
		}
		//日最大需量_正向有功谷
		Integer mdPaT3Index = ArrayUtils.indexOf(titles, "04033006");
		if (mdPaT3Index >= 0) {
			String[] demandAndTime = row[mdPaT3Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdPaT3(demand);
			amrReadMd.setMdPaT3Time(time);
		}
		
		//日最大需量_正向无功尖
		Integer mdAcT1Index = ArrayUtils.indexOf(titles, "04801006");
		if (mdAcT1Index >= 0) {
			String[] demandAndTime = row[mdAcT1Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdAcT1(demand);
			amrReadMd.setMdAcT1Time(time);
		}
		//日最大需量_正向无功峰
		Integer mdAcT2Index = ArrayUtils.indexOf(titles, "04802006");
		if (mdAcT2Index >= 0) {
			String[] demandAndTime = row[mdAcT2Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdAcT2(demand);
			amrReadMd.setMdAcT2Time(time);
		}
		
		//日最大需量	总_正向无功_当前总
		Integer mdPacIndex = ArrayUtils.indexOf(titles, "04830006");
		if (mdPacIndex >= 0) {
			String[] demandAndTime = row[mdPacIndex].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdPac(demand);
			amrReadMd.setMdPacTime(time);
		}
		//日最大需量	总_正向无功_当前尖
		Integer mdPacT1Index = ArrayUtils.indexOf(titles, "04831006");
		if (mdPacT1Index >= 0) {
			String[] demandAndTime = row[mdPacT1Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdPacT1(demand);
			amrReadMd.setMdPacT1Time(time);
		}
		//日最大需量	总_正向无功_当前峰
		Integer mdPacT2Index = ArrayUtils.indexOf(titles, "04832006");
		if (mdPacT2Index >= 0) {
			String[] demandAndTime = row[mdPacT2Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdPacT2(demand);
			amrReadMd.setMdPacT2Time(time);
		}
		//日最大需量	总_正向无功_当前谷
		Integer mdPacT3Index = ArrayUtils.indexOf(titles, "04833006");
		if (mdPacT3Index >= 0) {
			String[] demandAndTime = row[mdPacT3Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdPacT3(demand);
			amrReadMd.setMdPacT3Time(time);
		}
		
		// 电量-主动第一象限无功总
		Integer kwhQ1Index = ArrayUtils.indexOf(titles, "03070002");
		// The quadrant columns have no ptct counterpart, so only the plain value is set.
		if (kwhQ1Index >= 0) {
			Double kwhQ1 = Double.parseDouble(row[kwhQ1Index]);
			amrDayFreezing.setKwhQ1(kwhQ1);
		}
		// 电量-主动第一象限无功尖
		Integer kwhQ1T1Index = ArrayUtils.indexOf(titles, "03071002");
		if (kwhQ1T1Index >= 0) {
			Double kwhQ1T1 = Double.parseDouble(row[kwhQ1T1Index]);
			amrDayFreezing.setKwhQ1T1(kwhQ1T1);
		}
		// 电量-主动第一象限无功峰
		Integer kwhQ1T2Index = ArrayUtils.indexOf(titles, "03072002");
		if (kwhQ1T2Index >= 0) {
			Double kwhQ1T2 = Double.parseDouble(row[kwhQ1T2Index]);
			amrDayFreezing.setKwhQ1T2(kwhQ1T2);
		}
		
		// 电量-主动第二象限无功总
		Integer kwhQ2Index = ArrayUtils.indexOf(titles, "03080002");
		if (kwhQ2Index >= 0) {
			Double kwhQ2 = Double.parseDouble(row[kwhQ2Index]);
			amrDayFreezing.setKwhQ2(kwhQ2);
		}
		// 电量-主动第二象限无功尖
		Integer kwhQ2T1Index = ArrayUtils.indexOf(titles, "03081002");
		if (kwhQ2T1Index >= 0) {
			Double kwhQ2T1 = Double.parseDouble(row[kwhQ2T1Index]);
			amrDayFreezing.setKwhQ2T1(kwhQ2T1);
		}
		// 电量-主动第二象限无功峰
		Integer kwhQ2T2Index = ArrayUtils.indexOf(titles, "03082002");
		if (kwhQ2T2Index >= 0) {
			Double kwhQ2T2 = Double.parseDouble(row[kwhQ2T2Index]);
			amrDayFreezing.setKwhQ2T2(kwhQ2T2);
		}
		
		// 电量-主动第三象限无功总
		Integer kwhQ3Index = ArrayUtils.indexOf(titles, "03090002");
		if (kwhQ3Index >= 0) {
			Double kwhQ3 = Double.parseDouble(row[kwhQ3Index]);
			amrDayFreezing.setKwhQ3(kwhQ3);
		}
		// 电量-主动第三象限无功尖
		Integer kwhQ3T1Index = ArrayUtils.indexOf(titles, "03091002");
		if (kwhQ3T1Index >= 0) {
			Double kwhQ3T1 = Double.parseDouble(row[kwhQ3T1Index]);
			amrDayFreezing.setKwhQ3T1(kwhQ3T1);
		}
		// 电量-主动第三象限无功峰
		Integer kwhQ3T2Index = ArrayUtils.indexOf(titles, "03092002");
		if (kwhQ3T2Index >= 0) {
			Double kwhQ3T2 = Double.parseDouble(row[kwhQ3T2Index]);
			amrDayFreezing.setKwhQ3T2(kwhQ3T2);
		}
		
		// 电量-主动第四象限无功总
		Integer kwhQ4Index = ArrayUtils.indexOf(titles, "030A0002");
		if (kwhQ4Index >= 0) {
			Double kwhQ4 = Double.parseDouble(row[kwhQ4Index]);
			amrDayFreezing.setKwhQ4(kwhQ4);
		}
		// 电量-主动第四象限无功尖
		Integer kwhQ4T1Index = ArrayUtils.indexOf(titles, "030A1002");
		if (kwhQ4T1Index >= 0) {
			Double kwhQ4T1 = Double.parseDouble(row[kwhQ4T1Index]);
			amrDayFreezing.setKwhQ4T1(kwhQ4T1);
		}
		// 电量-主动第四象限无功峰
		Integer kwhQ4T2Index = ArrayUtils.indexOf(titles, "030A2002");
		if (kwhQ4T2Index >= 0) {
			Double kwhQ4T2 = Double.parseDouble(row[kwhQ4T2Index]);
			amrDayFreezing.setKwhQ4T2(kwhQ4T2);
		}
		
		
	}
	
	/**
	 * Same approach as setDayForwardAndReverse, but each column accepts several codes so that
	 * month files and files using day codes both fill the month row.
	 */
	private void setMonthForwardAndReverse(String[] titles, String[] row, AmrMonthFreezing amrMonthFreezing, AmrReadMd amrReadMd) throws Exception{
		//电量-前向有功总
		Integer kwhIndex = ArrayUtils.indexOf(titles, "03000102");
		// Each column is looked up first by its month code, then by its day code, and for the
		// value freezing columns a third code is tried last. A header holding only 03030102 fills
		// both the value freezing total and kwhPa from that one cell.
		if (kwhIndex < 0) {
			kwhIndex = ArrayUtils.indexOf(titles, "03000002");
			if (kwhIndex < 0) {
				kwhIndex = ArrayUtils.indexOf(titles, "03030102");
			}
		}
		if (kwhIndex >= 0) {
			Double kwh = Double.parseDouble(row[kwhIndex]);
			amrMonthFreezing.setValueFreezing(kwh);
			amrMonthFreezing.setPtctValueFreezing(kwh);
		}
		//电量-前向有功费率1
		Integer kwhT1Index = ArrayUtils.indexOf(titles, "03001102");
		if (kwhT1Index < 0) {
			kwhT1Index = ArrayUtils.indexOf(titles, "03001002");
			if (kwhT1Index < 0) {
				kwhT1Index = ArrayUtils.indexOf(titles, "03031102");
			}
		}
		if (kwhT1Index >= 0) {
			Double kwh = Double.parseDouble(row[kwhT1Index]);
			amrMonthFreezing.setValueFreezingT1(kwh);
			amrMonthFreezing.setPtctValueFreezingT1(kwh);
		}
		//电量-前向有功费率2
		Integer kwhT2Index = ArrayUtils.indexOf(titles, "03002102");
		if (kwhT2Index < 0) {
			kwhT2Index = ArrayUtils.indexOf(titles, "03002002");
			if (kwhT2Index < 0) {
				kwhT2Index = ArrayUtils.indexOf(titles, "03032102");
			}
		}
		if (kwhT2Index >= 0) {
			Double kwh = Double.parseDouble(row[kwhT2Index]);
			amrMonthFreezing.setValueFreezingT2(kwh);
			amrMonthFreezing.setPtctValueFreezingT2(kwh);
		}
		//电量-前向有功费率3
		Integer kwhT3Index = ArrayUtils.indexOf(titles, "03003102");
		if (kwhT3Index < 0) {
			kwhT3Index = ArrayUtils.indexOf(titles, "03003002");
			if (kwhT3Index < 0) {
				kwhT3Index = ArrayUtils.indexOf(titles, "03033102");
			}
		}
		if (kwhT3Index >= 0) {
			Double kwh = Double.parseDouble(row[kwhT3Index]);
			amrMonthFreezing.setValueFreezingT3(kwh);
			amrMonthFreezing.setPtctValueFreezingT3(kwh);
		}
		//电量-前向有功费率4
		Integer kwhT4Index = ArrayUtils.indexOf(titles, "03004102");
		if (kwhT4Index < 0) {
			kwhT4Index = ArrayUtils.indexOf(titles, "03004002");
			if (kwhT4Index < 0) {
				kwhT4Index = ArrayUtils.indexOf(titles, "03034102");
			}
		}
		if (kwhT4Index >= 0) {
			Double kwh = Double.parseDouble(row[kwhT4Index]);
			amrMonthFreezing.setValueFreezingT4(kwh);
			amrMonthFreezing.setPtctValueFreezingT4(kwh);
		}

		//电量-前向有功费率5
		Integer kwhT5Index = ArrayUtils.indexOf(titles, "03005102");
		if (kwhT5Index < 0) {
			kwhT5Index = ArrayUtils.indexOf(titles, "03005002");
			if (kwhT5Index < 0) {
				kwhT5Index = ArrayUtils.indexOf(titles, "03035102");
			}
		}
		if (kwhT5Index >= 0) {
			Double kwh = Double.parseDouble(row[kwhT5Index]);
			amrMonthFreezing.setValueFreezingT5(kwh);
			amrMonthFreezing.setPtctValueFreezingT5(kwh);
		}
		//电量-前向有功费率6
		Integer kwhT6Index = ArrayUtils.indexOf(titles, "03006102");
		if (kwhT6Index < 0) {
			kwhT6Index = ArrayUtils.indexOf(titles, "03006002");
			if (kwhT6Index < 0) {
				kwhT6Index = ArrayUtils.indexOf(titles, "03036102");
			}
		}
		if (kwhT6Index >= 0) {
			Double kwh = Double.parseDouble(row[kwhT6Index]);
			amrMonthFreezing.setValueFreezingT6(kwh);
			amrMonthFreezing.setPtctValueFreezingT6(kwh);
		}
		//电量-前向有功费率7
		Integer kwhT7Index = ArrayUtils.indexOf(titles, "03007102");
		if (kwhT7Index < 0) {
			kwhT7Index = ArrayUtils.indexOf(titles, "03007002");
			if (kwhT7Index < 0) {
				kwhT7Index = ArrayUtils.indexOf(titles, "03037102");
			}
		}
		if (kwhT7Index >= 0) {
			Double kwh = Double.parseDouble(row[kwhT7Index]);
			amrMonthFreezing.setValueFreezingT7(kwh);
			amrMonthFreezing.setPtctValueFreezingT7(kwh);
		}
		//电量-前向有功费率8
		Integer kwhT8Index = ArrayUtils.indexOf(titles, "03008102");
		if (kwhT8Index < 0) {
			kwhT8Index = ArrayUtils.indexOf(titles, "03008002");
			if (kwhT8Index < 0) {
				kwhT8Index = ArrayUtils.indexOf(titles, "03038102");
			}
		}
		if (kwhT8Index >= 0) {
			Double kwh = Double.parseDouble(row[kwhT8Index]);
			amrMonthFreezing.setValueFreezingT8(kwh);
			amrMonthFreezing.setPtctValueFreezingT8(kwh);
		}
		
		//电量-前向有功总
		Integer kwhPaIndex= ArrayUtils.indexOf(titles, "03030102");
		if (kwhPaIndex < 0) {
			kwhPaIndex = ArrayUtils.indexOf(titles, "03030002");
		}
		if (kwhPaIndex >= 0) {
			Double kwhPa = Double.parseDouble(row[kwhPaIndex]);
			amrMonthFreezing.setKwhPa(kwhPa);
			amrMonthFreezing.setKwhPaPtct(kwhPa);
		}
		
		//电量-前向有功费率1
		kwhPaIndex = ArrayUtils.indexOf(titles, "03031102");
		if (kwhPaIndex < 0) {
			kwhPaIndex = ArrayUtils.indexOf(titles, "03031002");
		}
		if (kwhPaIndex >= 0) {
			Double kwhPa = Double.parseDouble(row[kwhPaIndex]);
			amrMonthFreezing.setKwhPaT1(kwhPa);
			amrMonthFreezing.setKwhPaPtctT1(kwhPa);
		}
		//电量-前向有功费率2
		kwhPaIndex = ArrayUtils.indexOf(titles, "03032102");
		if (kwhPaIndex < 0) {
			kwhPaIndex = ArrayUtils.indexOf(titles, "03032002");
		}
		if (kwhPaIndex >= 0) {
			Double kwhPa = Double.parseDouble(row[kwhPaIndex]);
			amrMonthFreezing.setKwhPaT2(kwhPa);
			amrMonthFreezing.setKwhPaPtctT2(kwhPa);
		}
		//电量-前向有功费率3
		kwhPaIndex = ArrayUtils.indexOf(titles, "03033102");
		if (kwhPaIndex < 0) {
			kwhPaIndex = ArrayUtils.indexOf(titles, "03033002");
		}
		if (kwhPaIndex >= 0) {
			Double kwhPa = Double.parseDouble(row[kwhPaIndex]);
			amrMonthFreezing.setKwhPaT3(kwhPa);
			amrMonthFreezing.setKwhPaPtctT3(kwhPa);
		}
		//电量-前向有功费率4
		kwhPaIndex = ArrayUtils.indexOf(titles, "03034102");
		if (kwhPaIndex < 0) {
			kwhPaIndex = ArrayUtils.indexOf(titles, "03034002");
		}
		if (kwhPaIndex >= 0) {
			Double kwhPa = Double.parseDouble(row[kwhPaIndex]);
			amrMonthFreezing.setKwhPaT4(kwhPa);
			amrMonthFreezing.setKwhPaPtctT4(kwhPa);
		}
		//电量-后向有功总
		Integer kwhRaIndex = ArrayUtils.indexOf(titles, "03040102");
		if (kwhRaIndex < 0) {
			kwhRaIndex = ArrayUtils.indexOf(titles, "03040002");
		}
		if (kwhRaIndex >= 0) {
			Double kwhRa = Double.parseDouble(row[kwhRaIndex]);
			amrMonthFreezing.setKwhRa(kwhRa);
			amrMonthFreezing.setKwhRaPtct(kwhRa);
		}
		//电量-后向有功费率1
		kwhRaIndex = ArrayUtils.indexOf(titles, "03041102");
		if (kwhRaIndex < 0) {
			kwhRaIndex = ArrayUtils.indexOf(titles, "03041002");
		}
		if (kwhRaIndex >= 0) {
			Double kwhRa = Double.parseDouble(row[kwhRaIndex]);
			amrMonthFreezing.setKwhRaT1(kwhRa);
			amrMonthFreezing.setKwhRaPtctT1(kwhRa);
		}
		//电量-后向有功费率2
		kwhRaIndex = ArrayUtils.indexOf(titles, "03042102");
		if (kwhRaIndex < 0) {
			kwhRaIndex = ArrayUtils.indexOf(titles, "03042002");
		}
		if (kwhRaIndex >= 0) {
			Double kwhRa = Double.parseDouble(row[kwhRaIndex]);
			amrMonthFreezing.setKwhRaT2(kwhRa);
			amrMonthFreezing.setKwhRaPtctT2(kwhRa);
		}
		//电量-后向有功费率3
		kwhRaIndex = ArrayUtils.indexOf(titles, "03043102");
		if (kwhRaIndex < 0) {
			kwhRaIndex = ArrayUtils.indexOf(titles, "03043002");
		}
		if (kwhRaIndex >= 0) {
			Double kwhRa = Double.parseDouble(row[kwhRaIndex]);
			amrMonthFreezing.setKwhRaT3(kwhRa);
			amrMonthFreezing.setKwhRaPtctT3(kwhRa);
		}
		//电量-后向有功费率4
		kwhRaIndex = ArrayUtils.indexOf(titles, "03044102");
		if (kwhRaIndex < 0) {
			kwhRaIndex = ArrayUtils.indexOf(titles, "03044002");
		}
		if (kwhRaIndex >= 0) {
			Double kwhRa = Double.parseDouble(row[kwhRaIndex]);
			amrMonthFreezing.setKwhRaT4(kwhRa);
			amrMonthFreezing.setKwhRaPtctT4(kwhRa);
		}
		
		//电量-前向无功总
		Integer kwhPrIndex = ArrayUtils.indexOf(titles, "03050102");
		if (kwhPrIndex < 0) {
			kwhPrIndex = ArrayUtils.indexOf(titles, "03050002");
		}
		if (kwhPrIndex >= 0) {
			Double kwhPr = Double.parseDouble(row[kwhPrIndex]);
			amrMonthFreezing.setKwhPr(kwhPr);
			amrMonthFreezing.setKwhPrPtct(kwhPr);
		}
		//电量-前向无功费率1
		kwhPrIndex = ArrayUtils.indexOf(titles, "03051102");
		if (kwhPrIndex < 0) {
			kwhPrIndex = ArrayUtils.indexOf(titles, "03051002");
		}
		if (kwhPrIndex >= 0) {
			Double kwhPr = Double.parseDouble(row[kwhPrIndex]);
			amrMonthFreezing.setKwhPrT1(kwhPr);
			amrMonthFreezing.setKwhPrPtctT1(kwhPr);
		}
		//电量-前向无功费率2
		kwhPrIndex = ArrayUtils.indexOf(titles, "03052102");
		if (kwhPrIndex < 0) {
			kwhPrIndex = ArrayUtils.indexOf(titles, "03052002");
		}
		if (kwhPrIndex >= 0) {
			Double kwhPr = Double.parseDouble(row[kwhPrIndex]);
			amrMonthFreezing.setKwhPrT2(kwhPr);
			amrMonthFreezing.setKwhPrPtctT2(kwhPr);
		}
		//电量-前向无功费率3
		kwhPrIndex = ArrayUtils.indexOf(titles, "03053102");
		if (kwhPrIndex < 0) {
			kwhPrIndex = ArrayUtils.indexOf(titles, "03053002");
		}
		if (kwhPrIndex >= 0) {
			Double kwhPr = Double.parseDouble(row[kwhPrIndex]);
			amrMonthFreezing.setKwhPrT3(kwhPr);
			amrMonthFreezing.setKwhPrPtctT3(kwhPr);
		}
		//电量-前向无功费率4
		kwhPrIndex = ArrayUtils.indexOf(titles, "03054102");
		if (kwhPrIndex < 0) {
			kwhPrIndex = ArrayUtils.indexOf(titles, "03054002");
		}
		if (kwhPrIndex >= 0) {
			Double kwhPr = Double.parseDouble(row[kwhPrIndex]);
			amrMonthFreezing.setKwhPrT4(kwhPr);
			amrMonthFreezing.setKwhPrPtctT4(kwhPr);
		}
		//电量-后向无功总
		Integer kwhRrIndex = ArrayUtils.indexOf(titles, "03060102");
		if (kwhRrIndex < 0) {
			kwhRrIndex = ArrayUtils.indexOf(titles, "03060002");
		}
		if (kwhRrIndex >= 0) {
			Double kwhRr = Double.parseDouble(row[kwhRrIndex]);
			amrMonthFreezing.setKwhRr(kwhRr);
			amrMonthFreezing.setKwhRrPtct(kwhRr);
		}
		//电量-后向无功费率1
		kwhRrIndex = ArrayUtils.indexOf(titles, "03061102");
		if (kwhRrIndex < 0) {
			kwhRrIndex = ArrayUtils.indexOf(titles, "03061002");
		}
		if (kwhRrIndex >= 0) {
			Double kwhRr = Double.parseDouble(row[kwhRrIndex]);
			amrMonthFreezing.setKwhRrT1(kwhRr);
			amrMonthFreezing.setKwhRrPtctT1(kwhRr);
		}
		//电量-后向无功费率2
		kwhRrIndex = ArrayUtils.indexOf(titles, "03062102");
		if (kwhRrIndex < 0) {
			kwhRrIndex = ArrayUtils.indexOf(titles, "03062002");
		}
		if (kwhRrIndex >= 0) {
			Double kwhRr = Double.parseDouble(row[kwhRrIndex]);
			amrMonthFreezing.setKwhRrT2(kwhRr);
			amrMonthFreezing.setKwhRrPtctT2(kwhRr);
		}
		//电量-后向无功费率3
		kwhRrIndex = ArrayUtils.indexOf(titles, "03063102");
		if (kwhRrIndex < 0) {
			kwhRrIndex = ArrayUtils.indexOf(titles, "03063002");
		}
		if (kwhRrIndex >= 0) {
			Double kwhRr = Double.parseDouble(row[kwhRrIndex]);
			amrMonthFreezing.setKwhRrT3(kwhRr);
			amrMonthFreezing.setKwhRrPtctT3(kwhRr);
		}
		//电量-后向无功费率4
		kwhRrIndex = ArrayUtils.indexOf(titles, "03064102");
		if (kwhRrIndex < 0) {
			kwhRrIndex = ArrayUtils.indexOf(titles, "03064002");
		}
		if (kwhRrIndex >= 0) {
			Double kwhRr = Double.parseDouble(row[kwhRrIndex]);
			amrMonthFreezing.setKwhRrT4(kwhRr);
			amrMonthFreezing.setKwhRrPtctT4(kwhRr);
		}
		
		//最大需量月冻结字段：04000106或04000006
		Integer mdIndex = ArrayUtils.indexOf(titles, "04000106");
		// Demand prefers the month code 04000106 and falls back to the day code. Cells are parsed
		// as in the day version.
		if (mdIndex < 0) {
			mdIndex = ArrayUtils.indexOf(titles, "04000006");
		}
		if (mdIndex >= 0) {
			String[] demandAndTime = row[mdIndex].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMd(demand);
			amrReadMd.setMdTime(time);
		}
		//月最大需量_T1
		Integer mdT1Index = ArrayUtils.indexOf(titles, "04001106");
		if (mdT1Index < 0) {
			mdT1Index = ArrayUtils.indexOf(titles, "04001006");
		}
		if (mdT1Index >= 0) {
			String[] demandAndTime = row[mdT1Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdT1(demand);
			amrReadMd.setMdT1Time(time);
		}
		//月最大需量_T2
		Integer mdT2Index = ArrayUtils.indexOf(titles, "04002106");
		if (mdT2Index < 0) {
			mdT2Index = ArrayUtils.indexOf(titles, "04002006");
		}
		if (mdT2Index >= 0) {
			String[] demandAndTime = row[mdT2Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdT2(demand);
			amrReadMd.setMdT2Time(time);
		}
		//月最大需量_T3
		Integer mdT3Index = ArrayUtils.indexOf(titles, "04003106");
		if (mdT3Index < 0) {
			mdT3Index = ArrayUtils.indexOf(titles, "04003006");
		}
		if (mdT3Index >= 0) {
			String[] demandAndTime = row[mdT3Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdT3(demand);
			amrReadMd.setMdT3Time(time);
		}
		
		//月最大需量_正向有功总
		Integer mdPaIndex = ArrayUtils.indexOf(titles, "04030106");
		if (mdPaIndex < 0) {
			mdPaIndex = ArrayUtils.indexOf(titles, "04030006");
		}
		if (mdPaIndex >= 0) {
			String[] demandAndTime = row[mdPaIndex].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdPa(demand);
			amrReadMd.setMdPaTime(time);
		}
		//月最大需量_正向有功尖
		Integer mdPaT1Index = ArrayUtils.indexOf(titles, "04031106");
		if (mdPaT1Index < 0) {
			mdPaT1Index = ArrayUtils.indexOf(titles, "04031006");
		}
		if (mdPaT1Index >= 0) {
			String[] demandAndTime = row[mdPaT1Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdPaT1(demand);
			amrReadMd.setMdPaT1Time(time);
		}
		//月最大需量_正向有功峰
		Integer mdPaT2Index = ArrayUtils.indexOf(titles, "04032106");
		if (mdPaT2Index < 0) {
			mdPaT2Index = ArrayUtils.indexOf(titles, "04032006");
		}
		if (mdPaT2Index >= 0) {
			String[] demandAndTime = row[mdPaT2Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdPaT2(demand);
			amrReadMd.setMdPaT2Time(time);
		}
		//月最大需量_正向有功谷
		Integer mdPaT3Index = ArrayUtils.indexOf(titles, "04033106");
		if (mdPaT3Index < 0) {
			mdPaT3Index = ArrayUtils.indexOf(titles, "04033006");
		}
		if (mdPaT3Index >= 0) {
			String[] demandAndTime = row[mdPaT3Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdPaT3(demand);
			amrReadMd.setMdPaT3Time(time);
		}
		
		//月最大需量_正向无功尖
		Integer mdAcT1Index = ArrayUtils.indexOf(titles, "04801106");
		if (mdAcT1Index < 0) {
			mdAcT1Index = ArrayUtils.indexOf(titles, "04801006");
		}
		if (mdAcT1Index >= 0) {
			String[] demandAndTime = row[mdAcT1Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdAcT1(demand);
			amrReadMd.setMdAcT1Time(time);
		}
		//月最大需量_正向无功峰
		Integer mdAcT2Index = ArrayUtils.indexOf(titles, "04802106");
		if (mdAcT2Index < 0) {
			mdAcT2Index = ArrayUtils.indexOf(titles, "04802006");
		}
		if (mdAcT2Index >= 0) {
			String[] demandAndTime = row[mdAcT2Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdAcT2(demand);
			amrReadMd.setMdAcT2Time(time);
		}
		
		//月最大需量	总_正向无功_当前总
		Integer mdPacIndex = ArrayUtils.indexOf(titles, "04830106");
		if (mdPacIndex < 0) {
			mdPacIndex = ArrayUtils.indexOf(titles, "04830006");
		}
		if (mdPacIndex >= 0) {
			String[] demandAndTime = row[mdPacIndex].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdPac(demand);
			amrReadMd.setMdPacTime(time);
		}
		//月最大需量	总_正向无功_当前尖
		Integer mdPacT1Index = ArrayUtils.indexOf(titles, "04831106");
		if (mdPacT1Index < 0) {
			mdPacT1Index = ArrayUtils.indexOf(titles, "04831006");
		}
		if (mdPacT1Index >= 0) {
			String[] demandAndTime = row[mdPacT1Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdPacT1(demand);
			amrReadMd.setMdPacT1Time(time);
		}
		//月最大需量	总_正向无功_当前峰
		Integer mdPacT2Index = ArrayUtils.indexOf(titles, "04832106");
		if (mdPacT2Index < 0) {
			mdPacT2Index = ArrayUtils.indexOf(titles, "04832006");
		}
		if (mdPacT2Index >= 0) {
			String[] demandAndTime = row[mdPacT2Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdPacT2(demand);
			amrReadMd.setMdPacT2Time(time);
		}
		//月最大需量	总_正向无功_当前谷
		Integer mdPacT3Index = ArrayUtils.indexOf(titles, "04833106");
		if (mdPacT3Index < 0) {
			mdPacT3Index = ArrayUtils.indexOf(titles, "04833006");
		}
		if (mdPacT3Index >= 0) {
			String[] demandAndTime = row[mdPacT3Index].split(";");
			Double demand = Double.parseDouble(demandAndTime[0]);
			Date time = DateUtil.stringToDate(demandAndTime[1], "yyyy-MM-dd HH:mm:ss");
			amrReadMd.setMdPacT3(demand);
			amrReadMd.setMdPacT3Time(time);
		}

		
		// 电量-主动第一象限无功总
		Integer kwhQ1Index = ArrayUtils.indexOf(titles, "03070102");
		if (kwhQ1Index < 0) {
			kwhQ1Index = ArrayUtils.indexOf(titles, "03070002");
		}
		if (kwhQ1Index >= 0) {
			Double kwhQ1 = Double.parseDouble(row[kwhQ1Index]);
			amrMonthFreezing.setKwhQ1(kwhQ1);
		}
		// 电量-主动第一象限无功尖
		Integer kwhQ1T1Index = ArrayUtils.indexOf(titles, "03071102");
		if (kwhQ1T1Index < 0) {
			kwhQ1T1Index = ArrayUtils.indexOf(titles, "03071002");
		}
		if (kwhQ1T1Index >= 0) {
			Double kwhQ1T1 = Double.parseDouble(row[kwhQ1T1Index]);
			amrMonthFreezing.setKwhQ1T1(kwhQ1T1);
		}
		// 电量-主动第一象限无功峰
		Integer kwhQ1T2Index = ArrayUtils.indexOf(titles, "03072102");
		if (kwhQ1T2Index < 0) {
			kwhQ1T2Index = ArrayUtils.indexOf(titles, "03072002");
		}
		if (kwhQ1T2Index >= 0) {
			Double kwhQ1T2 = Double.parseDouble(row[kwhQ1T2Index]);
			amrMonthFreezing.setKwhQ1T2(kwhQ1T2);
		}
		
		// 电量-主动第二象限无功总
		Integer kwhQ2Index = ArrayUtils.indexOf(titles, "03080102");
		if (kwhQ2Index < 0) {
			kwhQ2Index = ArrayUtils.indexOf(titles, "03080002");
		}
		if (kwhQ2Index >= 0) {
			Double kwhQ2 = Double.parseDouble(row[kwhQ2Index]);
			amrMonthFreezing.setKwhQ2(kwhQ2);
		}
		// 电量-主动第二象限无功尖
		Integer kwhQ2T1Index = ArrayUtils.indexOf(titles, "03081102");
		if (kwhQ2T1Index < 0) {
			kwhQ2T1Index = ArrayUtils.indexOf(titles, "03081002");
		}
		if (kwhQ2T1Index >= 0) {
			Double kwhQ2T1 = Double.parseDouble(row[kwhQ2T1Index]);
			amrMonthFreezing.setKwhQ2T1(kwhQ2T1);
		}
		// 电量-主动第二象限无功峰
		Integer kwhQ2T2Index = ArrayUtils.indexOf(titles, "03082102");
		if (kwhQ2T2Index < 0) {
			kwhQ2T2Index = ArrayUtils.indexOf(titles, "03082002");
		}
		if (kwhQ2T2Index >= 0) {
			Double kwhQ2T2 = Double.parseDouble(row[kwhQ2T2Index]);
			amrMonthFreezing.setKwhQ2T2(kwhQ2T2);
		}
		
		// 电量-主动第三象限无功总
		Integer kwhQ3Index = ArrayUtils.indexOf(titles, "03090102");
		if (kwhQ3Index < 0) {
			kwhQ3Index = ArrayUtils.indexOf(titles, "03090002");
		}
		if (kwhQ3Index >= 0) {
			Double kwhQ3 = Double.parseDouble(row[kwhQ3Index]);
			amrMonthFreezing.setKwhQ3(kwhQ3);
		}
		// 电量-主动第三象限无功尖
		Integer kwhQ3T1Index = ArrayUtils.indexOf(titles, "03091102");
		if (kwhQ3T1Index < 0) {
			kwhQ3T1Index = ArrayUtils.indexOf(titles, "03091002");
		}
		if (kwhQ3T1Index >= 0) {
			Double kwhQ3T1 = Double.parseDouble(row[kwhQ3T1Index]);
			amrMonthFreezing.setKwhQ3T1(kwhQ3T1);
		}
		// 电量-主动第三象限无功峰
		Integer kwhQ3T2Index = ArrayUtils.indexOf(titles, "03092102");
		if (kwhQ3T2Index < 0) {
			kwhQ3T2Index = ArrayUtils.indexOf(titles, "03092002");
		}
		if (kwhQ3T2Index >= 0) {
			Double kwhQ3T2 = Double.parseDouble(row[kwhQ3T2Index]);
			amrMonthFreezing.setKwhQ3T2(kwhQ3T2);
		}
		
		// 电量-主动第四象限无功总
		Integer kwhQ4Index = ArrayUtils.indexOf(titles, "030A0102");
		if (kwhQ4Index < 0) {
			kwhQ4Index = ArrayUtils.indexOf(titles, "030A0002");
		}
		if (kwhQ4Index >= 0) {
			Double kwhQ4 = Double.parseDouble(row[kwhQ4Index]);
			amrMonthFreezing.setKwhQ4(kwhQ4);
		}
		// 电量-主动第四象限无功尖
		Integer kwhQ4T1Index = ArrayUtils.indexOf(titles, "030A1102");
		if (kwhQ4T1Index < 0) {
			kwhQ4T1Index = ArrayUtils.indexOf(titles, "030A1002");
		}
		if (kwhQ4T1Index >= 0) {
			Double kwhQ4T1 = Double.parseDouble(row[kwhQ4T1Index]);
			amrMonthFreezing.setKwhQ4T1(kwhQ4T1);
		}
		// 电量-主动第四象限无功峰
		Integer kwhQ4T2Index = ArrayUtils.indexOf(titles, "030A2102");
		if (kwhQ4T2Index < 0) {
			kwhQ4T2Index = ArrayUtils.indexOf(titles, "030A2002");
		}
		if (kwhQ4T2Index >= 0) {
			Double kwhQ4T2 = Double.parseDouble(row[kwhQ4T2Index]);
			amrMonthFreezing.setKwhQ4T2(kwhQ4T2);
		}
		
	}
	
	/**
	 * Puts one value pair into the column chosen by the field's group. The first matching group
	 * wins, and a field in no group sets nothing. kwh2 goes to the meter column and kwh1 to its
	 * ptct column.
	 */
	private void setMonthForwardAndReverseStandard(String field, Double kwh1, Double kwh2, AmrMonthFreezing amrMonthFreezing) {
		// 按字段填写
		if(AmiUtil.contains(AmiUtil.METER_MONTH_TOTAL_STAND, field)){
			amrMonthFreezing.setValueFreezing(kwh2);//表数
			amrMonthFreezing.setPtctValueFreezing(kwh1);//校准数
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_FORWARD_ACTIVE, field)){
			amrMonthFreezing.setKwhPa(kwh2);
			amrMonthFreezing.setKwhPaPtct(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_REVERSE_ACTIVE, field)){
			amrMonthFreezing.setKwhRa(kwh2);
			amrMonthFreezing.setKwhRaPtct(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_FORWARD_REACTIVE, field)){
			amrMonthFreezing.setKwhPr(kwh2);
			amrMonthFreezing.setKwhPrPtct(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_REVERSE_REACTIVE, field)){
			amrMonthFreezing.setKwhRr(kwh2);
			amrMonthFreezing.setKwhRrPtct(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_TOTAL_STAND_T1, field)){
			amrMonthFreezing.setValueFreezingT1(kwh2);
			amrMonthFreezing.setPtctValueFreezingT1(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_TOTAL_STAND_T2, field)){
			amrMonthFreezing.setValueFreezingT2(kwh2);
			amrMonthFreezing.setPtctValueFreezingT2(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_TOTAL_STAND_T3, field)){
			amrMonthFreezing.setValueFreezingT3(kwh2);
			amrMonthFreezing.setPtctValueFreezingT3(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_TOTAL_STAND_T4, field)){
			amrMonthFreezing.setValueFreezingT4(kwh2);
			amrMonthFreezing.setPtctValueFreezingT4(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_TOTAL_STAND_T5, field)){
			amrMonthFreezing.setValueFreezingT5(kwh2);
			amrMonthFreezing.setPtctValueFreezingT5(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_TOTAL_STAND_T6, field)){
			amrMonthFreezing.setValueFreezingT6(kwh2);
			amrMonthFreezing.setPtctValueFreezingT6(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_TOTAL_STAND_T7, field)){
			amrMonthFreezing.setValueFreezingT7(kwh2);
			amrMonthFreezing.setPtctValueFreezingT7(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_TOTAL_STAND_T8, field)){
			amrMonthFreezing.setValueFreezingT8(kwh2);
			amrMonthFreezing.setPtctValueFreezingT8(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_FORWARD_ACTIVE_T1, field)){
			amrMonthFreezing.setKwhPaT1(kwh2);
			amrMonthFreezing.setKwhPaPtctT1(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_FORWARD_ACTIVE_T2, field)){
			amrMonthFreezing.setKwhPaT2(kwh2);
			amrMonthFreezing.setKwhPaPtctT2(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_FORWARD_ACTIVE_T3, field)){
			amrMonthFreezing.setKwhPaT3(kwh2);
			amrMonthFreezing.setKwhPaPtctT3(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_FORWARD_ACTIVE_T4, field)){
			amrMonthFreezing.setKwhPaT4(kwh2);
			amrMonthFreezing.setKwhPaPtctT4(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_FORWARD_REACTIVE_T1, field)){
			amrMonthFreezing.setKwhPrT1(kwh2);
			amrMonthFreezing.setKwhPrPtctT1(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_FORWARD_REACTIVE_T2, field)){
			amrMonthFreezing.setKwhPrT2(kwh2);
			amrMonthFreezing.setKwhPrPtctT2(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_FORWARD_REACTIVE_T3, field)){
			amrMonthFreezing.setKwhPrT3(kwh2);
			amrMonthFreezing.setKwhPrPtctT3(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_FORWARD_REACTIVE_T4, field)){
			amrMonthFreezing.setKwhPrT4(kwh2);
			amrMonthFreezing.setKwhPrPtctT4(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_REVERSE_ACTIVE_T1, field)){
			amrMonthFreezing.setKwhRaT1(kwh2);
			amrMonthFreezing.setKwhRaPtctT1(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_REVERSE_ACTIVE_T2, field)){
			amrMonthFreezing.setKwhRaT2(kwh2);
			amrMonthFreezing.setKwhRaPtctT2(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_REVERSE_ACTIVE_T3, field)){
			amrMonthFreezing.setKwhRaT3(kwh2);
			amrMonthFreezing.setKwhRaPtctT3(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_REVERSE_ACTIVE_T4, field)){
			amrMonthFreezing.setKwhRaT4(kwh2);
			amrMonthFreezing.setKwhRaPtctT4(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_REVERSE_REACTIVE_T1, field)){			
			amrMonthFreezing.setKwhRrT1(kwh2);
			amrMonthFreezing.setKwhRrPtctT1(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_REVERSE_REACTIVE_T2, field)){			
			amrMonthFreezing.setKwhRrT2(kwh2);
			amrMonthFreezing.setKwhRrPtctT2(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_REVERSE_REACTIVE_T3, field)){			
			amrMonthFreezing.setKwhRrT3(kwh2);
			amrMonthFreezing.setKwhRrPtctT3(kwh1);
		} else if(AmiUtil.contains(AmiUtil.METER_MONTH_REVERSE_REACTIVE_T4, field)){			
			amrMonthFreezing.setKwhRrT4(kwh2);
			amrMonthFreezing.setKwhRrPtctT4(kwh1);
		}
	}
	
	
	/**
	 *  rcoll->vee执行0112
	 * @param device_addr
	 * @param cmd
	 * @param dataType
	 * @param time
	 * @param data
	 * @param sourceCode
	 * @param sort 0:原始, 1:评估
	 * @param type
	 */
	public void send0112(String device_addr, String cmd, String dataType, 
			String time, String data, String sourceCode, String sort, String type) {
		try {
			// Nothing is sent, and nothing is logged, while no vee node is listed.
			if(nodeUtil.getNodeList("inhe-ami-vee").size()==0){
				return;
			}
			
			JSONObject content = new JSONObject();
			content.put("device_addr", device_addr);
			content.put("cmd", cmd);
			content.put("datatype", dataType);
			content.put("time", time);
			// Data is sent only for sort 0; for sort 1 it is blanked. content.source carries the
			// command code, while the root object's source is a fixed name.
			if("0".equals(sort)){
				content.put("data", data);
			} else {
				content.put("data", "");
			}	
			
			content.put("source", sourceCode);
			
			JSONObject rootJson = new JSONObject();
			rootJson.put("cmd", "$0112");
			rootJson.put("sort", sort);
			rootJson.put("type", type);
			rootJson.put("source", "inhe-ami-center");
			rootJson.put("content", content);
			rootJson.put("timestamp", System.currentTimeMillis());
			// The sign is the MD5 hex of the JSON before the sign is added, with the timestamp
			// included.
			rootJson.put("sign", DigestUtils.md5Hex(rootJson.toString()));
			
			// Topic ws_node, with the vee name as tag and a CodeUtil key. Only a SEND_OK result is
			// logged, and any exception is logged without a retry.
			Message msg_obj = new Message("ws_node", "inhe-ami-vee", CodeUtil.getMqCode(), rootJson.toString().getBytes());
			SendResult result = producerNode.send(msg_obj);
			if (result.getSendStatus().equals(SendStatus.SEND_OK)) {
				logger.info("$0112 send to vee:" + rootJson.toJSONString());
			}
		} catch (Exception e) {
			logger.error("send 0112 fail.", e);
		}
	}
	
}
