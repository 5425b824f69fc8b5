/*
 * Checks a PayParams and answers through the given IPayRuleResult.
 */
package com.cylatix.sdk.rule;

import com.cylatix.sdk.PayParams;

public interface IPayRule {

	void check(PayParams params, IPayRuleResult result);
}
