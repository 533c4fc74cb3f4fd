/*
 * Stage whose key-down handling first runs the normal stage dispatch and then passes the key code
 * to one optional listener. It returns the stage's own result.
 */
package app.game.shooter;

import com.badlogic.gdx.scenes.scene2d.Stage;

public class BackKeyStage extends Stage{
	private KeyDownListener keyListener;
	public void setKeyListener(KeyDownListener listener){
		keyListener = listener;
	}
	public interface KeyDownListener{
		public void keyDownAction(int keyCode);
	}
	public BackKeyStage(int width,int height,boolean keepAspectRatio) {
		super(width,height,keepAspectRatio);
	}
	@Override
	public boolean keyDown(int keyCode) {
		boolean ret = super.keyDown(keyCode);
		if(keyListener != null){
			keyListener.keyDownAction(keyCode);
		}
		return ret;
	}
}
