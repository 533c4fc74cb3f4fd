/*
 * Calls the shared game code makes out to the platform layer: ad loading, login and session state,
 * score and progress submission, pending reward ids, event reports, and menu, help and shop
 * requests.
 */
package app.game.shooter;

public interface RequestHandler {
	public long getPendingId();
	public void setLevelState(int state);
	public void setPendingId(long pending_id);
	public boolean isLoggedIn();
	public void refreshSession();
	public void submitScore(int score);
	public void reportProgress(int maxLevel);
	public void loadAds();
	public void prepareMenu();
	public void showHelp();
	public void openShop();
	public void handleRequest(int request);
	public void report(int event);
	public void flushReport();
	public void clearReport();
	public void onPauseClosed();
}
