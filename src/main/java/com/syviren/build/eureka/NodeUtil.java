package com.syviren.build.eureka;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.stereotype.Component;

/**
 * The running nodes of a service, as the discovery client lists them.
 */
@Component
public class NodeUtil {

	@Autowired
	DiscoveryClient discoveryClient;

	public List<ServiceInstance> getNodeList(String serviceName) {
		return discoveryClient.getInstances(serviceName);
	}
}
