// Stands in for the UC game SDK (cn.uc.gamesdk): the game's own check of a game account at login.
package cn.uc.gamesdk;

public interface IGameUserLogin {
	GameUserLoginResult process(String username, String password);
}
