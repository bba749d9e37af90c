/*
 * Pause prompt with only a continue label; any key press leaves it for the state it was opened
 * from.
 */
package main;

public class PauseDialog extends PromptDialog {

	  public PauseDialog(GameScreen screen) {
	    super(screen);
	  }

	  public String getMessage() {
	    return "游戏暂停";
	  }

	  public String getLeftLabel() {
	    return null;
	  }

	  public String getRightLabel() {
	    return "继续";
	  }

	  /**
	   * Any key resumes.
	   */
	  public void handleKey(int keyCode, boolean pressed) {
	    if (pressed) accept();
	  }

	  protected void accept() {
	    back();
	    // lastTrack is recorded even with sound off, so the track from before the pause starts
	    // again from its beginning.
	    Sound.play(Sound.lastTrack, -1);
	  }
	}
