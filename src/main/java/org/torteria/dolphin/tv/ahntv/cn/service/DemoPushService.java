package org.torteria.dolphin.tv.ahntv.cn.service;

import com.igexin.sdk.PushService;

/**
 * The push core service MainActivity hands to PushManager.initialize.
 */
public class DemoPushService extends PushService {
}
