/*
 * Cache key made of an account name and a special string; PubSubDB queries by account name only,
 * and with no equals or hashCode, map lookups match by instance.
 */
package com.miveren.qixin.service.service.impls.module.pubsub.cache;

public class PubSubKey {
	private String special;
	private String accountName;
	public PubSubKey(final String accountName, final String special)
	{
		this.accountName = accountName;
		this.special = special;
	}
	public String getSpecial()
	{
		return special;
	}
	public String getAccountName()
	{
		return accountName;
	}
}
