package com.jh.net;

import android.content.Context;

import com.jh.net.bean.DomainInfoCDTO;
import com.jh.net.bean.ResultDTO;
import com.jh.net.db.SwitchIpDBHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Refreshes the domains of a biz code from the load-balancing service into SwitchIpDBHelper, one
 * refresh per code at a time.
 */
public class SwitchIP {
	private static GetWebIP getIPservice;
	/** The biz codes whose refresh is running. */
	private static final Set<Integer> running = Collections.synchronizedSet(new HashSet<Integer>());
	private Context context;

	public SwitchIP(Context context) {
		this.context = context;
	}

	public static void setGetIPservice(GetWebIP service) {
		getIPservice = service;
	}

	/** Runs in the background; does nothing while no service is set or the code's refresh runs. */
	public void saveToByCode(final int bizCode) {
		// Read once, so the thread keeps using this service even if another is set meanwhile.
		final GetWebIP service = getIPservice;
		if (service == null || !running.add(bizCode)) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					SwitchIpDBHelper db = SwitchIpDBHelper.getInstance(context);
					List<DomainInfoCDTO> domains = db.queryDomainsByBizCode(bizCode);
					// With nothing stored, the first-ask form goes with no domain and code 0;
					// otherwise the stored domains are sent.
					List<ResultDTO> results = domains.isEmpty() ? service.getAddresses(null, 0, bizCode)
							: service.getAddresses(domains, bizCode);
					// A null or empty answer leaves the stored domains as they are.
					if (results != null && !results.isEmpty()) {
						db.saveDomains(bizCode, service.getUserId(), results);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Removed also after a failure, so a later call can refresh the code again.
					running.remove(bizCode);
				}
			}
		}.start();
	}
}
