package z.hol.timing;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 *线程安全的标志类
 */
public class Flag {
	/**
	 * One-way flag: nothing here clears it once set.
	 */
	private AtomicBoolean flag = new AtomicBoolean(false);

	/**
	 * 将标志设为真
	 */
	public void set() {
		flag.set(true);
	}

	/**
	 * 返回标志值
	 * @return true 标志设为正确
	 */
	public boolean isSet() {
		return flag.get();
	}

}
