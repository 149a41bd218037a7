/*
 * Hands out a single HessianAgent that is created lazily and kept in a static field. Each getter
 * points it at an endpoint before returning it: the company URL through setUrl, the personal URL
 * through setMobileUrl, or a URL given by the caller. Because all callers share this one instance,
 * the most recent getter call decides its endpoint.
 */
package com.talletia.etc.business;

import com.talletia.bee2c.util.L;

/**
 * Agent 工厂
 */
public class AgentFactory {
	
	private AgentFactory()
	{
		
	}
	
	private static AgentFactory factory = new AgentFactory();
	
	public static AgentFactory getFactory()
	{
		return factory;
	}
	private static HessianAgent agent = null;
	public static HessianAgent getAgent()
	{

		if (agent == null)
		{
			agent = HessianAgent.getAgent();
		}
		// The URL is reset on every call, not only when the agent is created, because the personal
		// and test getters change the same shared instance.
		agent.setUrl(HessianAgent.RPC_COMPANY_URL);
		L.i("company url:"+HessianAgent.RPC_COMPANY_URL);
		L.i("personal url:"+HessianAgent.RPC_PERSONAL_URL);
		return agent;
	}
	
	public static HessianAgent getAgentPersonal()
	{

		if (agent == null)
		{
			agent = HessianAgent.getAgent();
		}
		agent.setMobileUrl(HessianAgent.RPC_PERSONAL_URL);
		L.i("company url:"+HessianAgent.RPC_COMPANY_URL);
		L.i("personal url:"+HessianAgent.RPC_PERSONAL_URL);
		return agent;
	}
	
	public static HessianAgent getTestAgent(String url)
	{
		if (agent == null)
		{
			agent = HessianAgent.getAgent();
		}
		agent.setMobileUrl(url);
		return agent;
	}

}
