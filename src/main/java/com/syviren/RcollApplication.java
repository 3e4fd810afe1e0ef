package com.syviren;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * rcoll
 * 数据采集服务
 */
@SpringBootApplication
public class RcollApplication {

	/**
	 * Spring Boot scans com.syviren and every package below it, so mappers and DTOs must stay under
	 * it.
	 */
	public static void main(String[] args) {
		SpringApplication.run(RcollApplication.class, args);
	}
}
