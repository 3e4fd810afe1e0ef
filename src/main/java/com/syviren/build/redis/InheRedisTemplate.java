package com.syviren.build.redis;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * The platform's string operations on Redis; every write carries its expiry.
 */
@Component("inheRedisTemplate")
public class InheRedisTemplate {

	@Autowired
	StringRedisTemplate template;

	public String getValue(String key) {
		return template.opsForValue().get(key);
	}

	public boolean hasKey(String key) {
		return Boolean.TRUE.equals(template.hasKey(key));
	}

	public void set(String key, String value, long timeout, TimeUnit unit) {
		template.opsForValue().set(key, value, timeout, unit);
	}

	/**
	 * Adds member to the sorted set at key with the given score, then sets the whole key's expiry.
	 */
	public void zset(String key, String member, double score, long timeout, TimeUnit unit) {
		template.opsForZSet().add(key, member, score);
		template.expire(key, timeout, unit);
	}
}
