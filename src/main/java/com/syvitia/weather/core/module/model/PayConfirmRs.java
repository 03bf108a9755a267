package com.syvitia.weather.core.module.model;

import com.syvitia.weather.core.module.account.model.UserWealthInfo;

/**
 * The answer of /pay/check: the user's wealth info once the server has checked the purchase.
 */
public class PayConfirmRs extends UserWealthInfo {
}
