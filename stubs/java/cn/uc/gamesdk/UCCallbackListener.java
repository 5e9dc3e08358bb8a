// Stands in for the UC game SDK (cn.uc.gamesdk): the listener through which the SDK answers.
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
