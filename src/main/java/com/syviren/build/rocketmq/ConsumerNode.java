/*
 * Turns RocketMQ push deliveries into calls on IMessageProcessorCmd beans: start builds a
 * concurrent consumer, its listener decodes each body as UTF-8 and passes it to dispatch, and
 * dispatch picks a processor from the injected bean map. A message that throws anywhere on this
 * path is logged and skipped without stopping the rest of its batch. The consumer field is the
 * only lifecycle state: start sets it, stop shuts it down and clears it, and isRunning reads it.
 */
package com.syviren.build.rocketmq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.apache.rocketmq.client.consumer.DefaultMQPushConsumer;
import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyContext;
import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.common.message.MessageExt;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.SmartLifecycle;
import org.springframework.stereotype.Component;

/**
 * Subscribes topic ws_node with this node's name as the tag and hands each message's JSON to the
 * processor bean named "subscribeCmd" plus the command's digits ("$0100" to subscribeCmd0100).
 * It starts while the context refreshes, since an ApplicationRunner may keep the context from
 * ever reporting ready.
 */
@Component
public class ConsumerNode implements SmartLifecycle {

	private static final Logger logger = LoggerFactory.getLogger(ConsumerNode.class);

	@Value("${rocketmq.name-server}")
	private String nameServer;

	/**
	 * Serves as both the consumer group and the tag filter, so this node receives only messages
	 * tagged with its own application name.
	 */
	@Value("${spring.application.name}")
	private String name;

	@Autowired
	Map<String, IMessageProcessorCmd> processors;

	private DefaultMQPushConsumer consumer;

	/**
	 * Example: cmd "$0100" loses its first character and gives the key "subscribeCmd0100". A
	 * missing cmd or an unmatched key is logged and dropped, and an empty cmd throws in substring.
	 */
	private void dispatch(String body) {
		JSONObject msgBody = JSON.parseObject(body);
		String cmd = msgBody.getString("cmd");
		IMessageProcessorCmd processor = cmd == null ? null : processors.get("subscribeCmd" + cmd.substring(1));
		if (processor == null) {
			logger.warn("no processor for message: " + body);
			return;
		}
		processor.process(msgBody);
	}

	@Override
	public void start() {
		try {
			consumer = new DefaultMQPushConsumer(name);
			consumer.setNamesrvAddr(nameServer);
			consumer.subscribe("ws_node", name);
			consumer.registerMessageListener((List<MessageExt> msgs, ConsumeConcurrentlyContext context) -> {
				for (MessageExt msg : msgs) {
					try {
						dispatch(new String(msg.getBody(), StandardCharsets.UTF_8));
					} catch (Exception e) {
						logger.error("process message failed: " + msg.getKeys(), e);
					}
				}
				// Success is returned even for failed messages, so the broker does not redeliver
				// them.
				return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
			});
			consumer.start();
		} catch (MQClientException e) {
			throw new IllegalStateException("consumer start failed", e);
		}
	}

	@Override
	public void stop() {
		consumer.shutdown();
		consumer = null;
	}

	@Override
	public boolean isRunning() {
		return consumer != null;
	}
}
