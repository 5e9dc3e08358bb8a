/*
 * A plain bean for the outcome of giving a gift; LvieListener and LvieRespondListener both receive
 * it.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * Result of giving a gift; result 0 is success.
 */
public class UserGiveGiftResp {

	/**
	 * Boxed: check it against 0 with equals or a null check first, as an unset result fails when
	 * unboxed.
	 */
	private Integer result;
	private String msg;
	private String transactionId;
	/**
	 * enableMsgRecharge and smsPrice are boxed and carry no meaning checked here.
	 */
	private Byte enableMsgRecharge;
	private Integer smsPrice;

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public Byte getEnableMsgRecharge() {
		return enableMsgRecharge;
	}

	public void setEnableMsgRecharge(Byte enableMsgRecharge) {
		this.enableMsgRecharge = enableMsgRecharge;
	}

	public Integer getSmsPrice() {
		return smsPrice;
	}

	public void setSmsPrice(Integer smsPrice) {
		this.smsPrice = smsPrice;
	}
}
