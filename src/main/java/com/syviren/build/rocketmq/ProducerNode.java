/*
 * Keeps one DefaultMQProducer for this node: start creates it in the application-name group on the
 * configured name server, send forwards each message and waits for the broker's result, and
 * shutdown closes it with the context.
 */
package com.syviren.build.rocketmq;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;

import org.apache.rocketmq.client.exception.MQBrokerException;
import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.common.message.Message;
import org.apache.rocketmq.remoting.exception.RemotingException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * This node's producer on the name server; started with the context and shut down with it.
 */
@Component
public class ProducerNode {

	@Value("${rocketmq.name-server}")
	private String nameServer;

	@Value("${spring.application.name}")
	private String name;

	private DefaultMQProducer producer;

	/**
	 * A thrown MQClientException fails this bean's initialisation, so send is only reachable once
	 * the producer has started.
	 */
	@PostConstruct
	public void start() throws MQClientException {
		producer = new DefaultMQProducer(name);
		producer.setNamesrvAddr(nameServer);
		producer.start();
	}

	@PreDestroy
	public void shutdown() {
		producer.shutdown();
	}

	/**
	 * Blocks the calling thread until the send completes or fails.
	 */
	public SendResult send(Message msg) throws MQClientException, RemotingException, MQBrokerException, InterruptedException {
		return producer.send(msg);
	}
}
