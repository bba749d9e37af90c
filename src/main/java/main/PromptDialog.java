package main;

/**
 * A question shown in state 111, answered with the soft keys: left -6, right -7.
 */
public abstract class PromptDialog {
	  protected GameScreen screen;

	  protected PromptDialog(GameScreen screen) {
	    this.screen = screen;
	  }

	  public abstract String getMessage();

	  public String getLeftLabel() {
	    return "是";
	  }

	  public String getRightLabel() {
	    return "否";
	  }

	  /**
	   * The left soft key answers yes, the right one goes back.
	   */
	  public void handleKey(int keyCode, boolean pressed) {
	    if (!pressed) return;
	    if (keyCode == -6)
	      accept();
	    else if (keyCode == -7)
	      back();
	  }

	  protected abstract void accept();

	  // back to the state the dialog was opened from
	  protected void back() {
	    GameScreen.restoreState(this.screen, GameScreen.stateBeforeDialog(this.screen));
	  }
	}
