/*
 * Yes saves before setting the title-demo stage 99, so the save keeps the field's stage, then
 * opens loading state 9.
 */
package main;

public class LeaveGameDialog extends PromptDialog {

	  public LeaveGameDialog(GameScreen screen) {
	    super(screen);
	  }

	  public String getMessage() {
	    return "保存并返回主菜单吗?";
	  }

	  protected void accept() {
	    GameScreen.game.save();
	    GameScreen.game.stage = 99;
	    this.screen.switchScene(9);
	  }
	}
