/*
 * Turns a decoded list-plans response into PCVivaPaymentPlan objects. parseAllPlans walks the
 * plans array and hands each element to parsePaymentPlan. parsePaymentPlan requires all seven
 * fields and throws InputMismatchException, which is unchecked, on the first one missing, and that
 * aborts the whole list.
 */
package com.jallevo.abstraction.networking.tasks.listvivaplans;

import com.jallevo.holders.PCVivaPaymentPlan;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.BaseBinaryParser;

import java.util.ArrayList;
import java.util.InputMismatchException;

public class PCListVivaPlansBinaryParser extends BaseBinaryParser {


	public PCListVivaPlansBinaryParser(Object respons){
		super(respons, BaseApplication.getInstance().getErrorHandler());
	}

	public ArrayList<PCVivaPaymentPlan> parseAllPlans(){
		ArrayList<PCVivaPaymentPlan> plans = new ArrayList<PCVivaPaymentPlan>();
		Object [] plansArray = PCloudAPI.resultOptArray(response, "plans");
		// A response without a plans array yields null rather than an empty list, so an absent
		// array can be told apart from an empty one.
		if (plansArray == null) {
			plans = null;
		} else {
			for (int i = 0; i < plansArray.length; i++) {
				PCVivaPaymentPlan plan = parsePaymentPlan(plansArray[i]);
				plans.add(plan);
			}
		}
		return plans;
	}

	/**
	 * Fields are checked in the order name, currency, duration, type, quota, price, product_id;
	 * for example, a plan without a currency throws before its duration is read. Price is kept as
	 * a string, not a number.
	 */
	public PCVivaPaymentPlan parsePaymentPlan(Object planData){
		PCVivaPaymentPlan plan = new PCVivaPaymentPlan();
		String name = PCloudAPI.resultOptString(planData, "name");
		if (name == null) {
			throw new InputMismatchException("No plan name found");
		}
		plan.name = name;
		String currency = PCloudAPI.resultOptString(planData, "currency");
		if (currency == null) {
			throw new InputMismatchException("No plan currency found");
		}
		plan.currency = currency;
		Long duration = PCloudAPI.resultOptLong(planData, "duration");
		if (duration == null) {
			throw new InputMismatchException("No plan duration found");
		}
		plan.duration = duration;
		Long type = PCloudAPI.resultOptLong(planData, "type");
		if (type == null) {
			throw new InputMismatchException("No plan type found");
		}
		plan.type = type;
		Long quota = PCloudAPI.resultOptLong(planData, "quota");
		if (quota == null) {
			throw new InputMismatchException("No plan quota found");
		}
		plan.quota = quota;
		String price = PCloudAPI.resultOptString(planData, "price");
		if (price == null) {
			throw new InputMismatchException("No plan price found");
		}
		plan.price = price;
		String productId = PCloudAPI.resultOptString(planData, "product_id");
		if (productId == null) {
			throw new InputMismatchException("No plan product_id found");
		}
		plan.productId = productId;
		return plan;
	}

}
