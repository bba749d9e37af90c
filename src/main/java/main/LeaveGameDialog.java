package main;

public class LeaveGameDialog extends PromptDialog {

	  public LeaveGameDialog(GameScreen screen) {
	    super(screen);
	  }

	  public String getMessage() {
	    return "保存并返回主菜单吗?";
	  }

	  public void handleKey(int keyCode, boolean pressed) {
	    if (!pressed) return;
	    switch (keyCode) {
	    case -6:
	      GameScreen.game.save();
	      GameScreen.game.stage = 99;
	      this.screen.switchScene(9);
	      break;
	    case -7:
	      back();
	      break;
	    }
	  }
	}
