package com.syviren;

import static org.junit.jupiter.api.Assertions.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syviren.build.rocketmq.ConsumerNode;
import com.syviren.build.rocketmq.ProducerNode;
import com.syviren.utils.DateUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.apache.rocketmq.client.consumer.DefaultMQPushConsumer;
import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyContext;
import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import org.apache.rocketmq.common.consumer.ConsumeFromWhere;
import org.apache.rocketmq.common.message.Message;
import org.apache.rocketmq.common.message.MessageExt;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Boots the service once for all tests as its main does, against the services of
 * scripts/services.sh, in a thread of its own: ReadTaskStatics keeps SpringApplication.run from
 * returning. The "test" profile points it at database rcoll_test, Redis database 1 and the node
 * name inhe-ami-rcoll-test. What it sends to vee and event on ws_node is captured in {@link #sent}.
 */
public abstract class RcollTestSupport {

	protected static ConfigurableApplicationContext context;
	protected static final List<JSONObject> sent = new CopyOnWriteArrayList<JSONObject>();

	@BeforeAll
	static synchronized void boot() throws Exception {
		if (context != null) {
			return;
		}
		long bootTime = System.currentTimeMillis();
		CompletableFuture<ConfigurableApplicationContext> ready = new CompletableFuture<ConfigurableApplicationContext>();
		SpringApplication app = new SpringApplication(RcollApplication.class);
		app.setAdditionalProfiles("test");
		app.addListeners((ApplicationListener<ContextRefreshedEvent>) e -> ready.complete((ConfigurableApplicationContext) e.getApplicationContext()));
		Thread main = new Thread(() -> {
			try {
				app.run();
			} catch (Throwable t) {
				ready.completeExceptionally(t);
			}
		}, "rcoll-main");
		main.setDaemon(true);
		main.start();
		context = ready.get(120, TimeUnit.SECONDS);
		// A new consumer group starts at each queue's end as it takes the queue: wait until the
		// service's consumer holds them all, or the first messages could be passed over.
		DefaultMQPushConsumer consumer = (DefaultMQPushConsumer) ReflectionTestUtils.getField(bean(ConsumerNode.class), "consumer");
		int queues = consumer.fetchSubscribeMessageQueues("ws_node").size();
		await("the consumer's queues", () -> consumer.getDefaultMQPushConsumerImpl().getRebalanceImpl().getProcessQueueTable()
				.keySet().stream().filter(q -> "ws_node".equals(q.getTopic())).count() == queues);

		// A group of its own for each run, so no stale member of an earlier run holds its queues.
		DefaultMQPushConsumer capture = new DefaultMQPushConsumer("rcoll-test-capture-" + System.currentTimeMillis());
		capture.setNamesrvAddr(context.getEnvironment().getProperty("rocketmq.name-server"));
		capture.subscribe("ws_node", "inhe-ami-vee || inhe-ami-event");
		capture.setConsumeFromWhere(ConsumeFromWhere.CONSUME_FROM_TIMESTAMP);
		capture.setConsumeTimestamp(DateUtil.dateToString(new Date(), "yyyyMMddHHmmss"));
		capture.registerMessageListener((List<MessageExt> msgs, ConsumeConcurrentlyContext c) -> {
			for (MessageExt msg : msgs) {
				JSONObject body = JSON.parseObject(new String(msg.getBody(), StandardCharsets.UTF_8));
				// Only what this run sent: the broker keeps earlier runs' messages.
				if (body.getLongValue("timestamp") >= bootTime) {
					body.put("tag", msg.getTags());
					sent.add(body);
				}
			}
			return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
		});
		capture.start();
		Runtime.getRuntime().addShutdownHook(new Thread(capture::shutdown));
	}

	/** Every test starts from empty tables and an empty Redis database. */
	@BeforeEach
	void clean() {
		for (String table : jdbc().queryForList("SHOW TABLES", String.class)) {
			jdbc().update("DELETE FROM " + table);
		}
		redis().getConnectionFactory().getConnection().serverCommands().flushDb();
	}

	protected static JdbcTemplate jdbc() {
		return context.getBean(JdbcTemplate.class);
	}

	protected static StringRedisTemplate redis() {
		return context.getBean(StringRedisTemplate.class);
	}

	protected static <T> T bean(Class<T> type) {
		return context.getBean(type);
	}

	/** Sends the service a message on ws_node as its peers do. */
	protected static void send(String cmd, Object content) throws Exception {
		JSONObject body = new JSONObject();
		body.put("cmd", cmd);
		body.put("source", "test");
		body.put("content", content);
		body.put("timestamp", System.currentTimeMillis());
		String tag = context.getEnvironment().getProperty("spring.application.name");
		bean(ProducerNode.class).send(new Message("ws_node", tag, body.toString().getBytes(StandardCharsets.UTF_8)));
	}

	protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(200);
		}
	}

	/** The captured messages with this tag that match. */
	protected static List<JSONObject> sentTo(String tag, Predicate<JSONObject> match) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject body : sent) {
			if (tag.equals(body.getString("tag")) && match.test(body)) {
				found.add(body);
			}
		}
		return found;
	}

	/** The queued commands, CMD_INFO entries parsed. */
	protected static List<JSONObject> queuedCommands() {
		List<JSONObject> cmds = new ArrayList<JSONObject>();
		for (String key : redis().keys("CMD_INFO*")) {
			cmds.add(JSON.parseObject(redis().opsForValue().get(key)));
		}
		return cmds;
	}

	/** A concentrator dc1 at T00000000001 with a DL/T 645 meter m2 (point 2, model 21) and a DLMS meter m3 (point 3, PT·CT 10/1|200/5), and a lone meter m9 at T00000000009. */
	protected static void seedDevices() {
		jdbc().update("INSERT INTO am_device (id, parent_id, type, device_address, device_num, ptct, meter_model, meserue_code, protocol) VALUES"
				+ " ('dc1', NULL, '1', 'T00000000001', 'DC001', '1/1|1/1', '10', NULL, NULL),"
				+ " ('m2', 'dc1', '0', 'T00000000002', 'M002', '1/1|1/1', '21', 2, '645'),"
				+ " ('m3', 'dc1', '0', 'T00000000003', 'M003', '10/1|200/5', '30', 3, 'DLMS'),"
				+ " ('m9', NULL, '0', 'T00000000009', 'M009', '1/1|1/1', '30', NULL, NULL)");
	}
}
