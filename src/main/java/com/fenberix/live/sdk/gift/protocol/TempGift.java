package com.fenberix.live.sdk.gift.protocol;

/**
 * Use count of a gift with a use limit (also posted on EventBus).
 */
public class TempGift {

	/**
	 * id is boxed and may be null in stored JSON; the int and long fields default to 0.
	 */
	private Long id;
	private long time;
	private int useTimes;
	private int usedTimes;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getUseTimes() {
		return useTimes;
	}

	public void setUseTimes(int useTimes) {
		this.useTimes = useTimes;
	}

	public int getUsedTimes() {
		return usedTimes;
	}

	public void setUsedTimes(int usedTimes) {
		this.usedTimes = usedTimes;
	}
}
