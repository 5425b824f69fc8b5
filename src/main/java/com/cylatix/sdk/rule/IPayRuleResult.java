/*
 * Answer of an IPayRule: whether paying may go on, and with which params.
 */
package com.cylatix.sdk.rule;

import com.cylatix.sdk.PayParams;

public interface IPayRuleResult {

	void onResult(boolean canPay, PayParams params);
}
