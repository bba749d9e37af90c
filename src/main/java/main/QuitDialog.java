/*
 * Asks to confirm quitting; yes switches to state 116, the exit screen.
 */
package main;

public class QuitDialog extends PromptDialog {

	  public QuitDialog(GameScreen screen) {
	    super(screen);
	  }

	  public String getMessage() {
	    return "确定退出游戏吗?";
	  }

	  protected void accept() {
	    this.screen.switchScene(116);
	  }
	}
