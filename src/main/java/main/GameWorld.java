package main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStoreException;

import unnamed.Effects;
import unnamed.InventoryItem;
import unnamed.Rand;
import unnamed.Renderer;
import unnamed.SaveStore;

/**
 * The field: the player, the elder 项武 at the left and the enemies of the active task, which
 * come from the right. Stage 0 is the field, stage 99 the demo behind the title.
 */
public class GameWorld {
	  static final int GROUND = 272;
	  static final int ELDER_X = 30;
	  // kills each task asks for, from the task texts
	  private static final int[] TARGETS = { 10, 30, 20, 40, 1, 25, 25, 25, 25, 1, 30, 30, 30, 30, 1 };
	  public Player player;
	  public Inventory inventory;
	  public int stage;
	  public int taskId;
	  public int taskProgress;
	  public int rewardGold;
	  public int rewardExp;
	  public boolean frozen;
	  public int renderMode;
	  public int loadProgress;
	  private boolean questActive;
	  // {kind, x, hp, cooldown} of each enemy on the field
	  private Vector enemies = new Vector();
	  private GameScreen screen;
	  private int tick;

	  public GameWorld(GameScreen screen) {
	    this.screen = screen;
	    reset();
	  }

	  public void reset() {
	    this.player = new Player(this);
	    this.inventory = new Inventory();
	    this.taskId = 10;
	    this.taskProgress = 0;
	    this.questActive = false;
	    this.enemies.removeAllElements();
	  }

	  /**
	   * One step a call; the last of 15 builds the stage and starts its music.
	   */
	  public boolean loadStage(int s) {
	    if (++this.loadProgress < 15) {
	      return false;
	    }
	    this.enemies.removeAllElements();
	    this.player.x = s == 99 ? 40 : 100;
	    this.player.y = GROUND;
	    this.player.autoMove = false;
	    Sound.play(s == 99 ? 0 : 1, -1);
	    return true;
	  }

	  public void update() {
	    this.frozen = false;
	    this.tick++;
	    this.player.update();
	    int t = this.taskId / 10 - 1;
	    if (this.stage == 0 && this.questActive && this.tick % 20 == 0
	        && this.enemies.size() < Math.min(3, TARGETS[t] - this.taskProgress)) {
	      // a task of one kill is a boss with more hp
	      this.enemies.addElement(new int[] { t, Renderer.getWidth() + 10, TARGETS[t] == 1 ? 200 + t * 40 : 20 + t * 10,
	          0 });
	    }
	    for (int i = 0; i < this.enemies.size(); i++) {
	      int[] e = (int[]) this.enemies.elementAt(i);
	      int dx = this.player.x - e[1];
	      if (dx > 24 || dx < -24)
	        e[1] += dx > 0 ? 2 : -2;
	      else if (e[3] == 0) {
	        this.player.hurt(5 + e[0] * 3);
	        e[3] = 20;
	      }
	      if (e[3] > 0) e[3]--;
	    }
	    Effects.update();
	    if (this.player.hp <= 0 && !this.player.demoMode) {
	      this.screen.switchScene(108);
	    }
	  }

	  public void draw(Graphics g) {
	    int x = Renderer.getX();
	    int y = Renderer.getY();
	    Renderer.drawImageAt(20, x, y, 0, 0);
	    if (this.stage == 0) {
	      Renderer.drawImage(25, x + ELDER_X, y + GROUND, (byte)33, (byte)0, 1, 0);
	    }
	    for (int i = 0; i < this.enemies.size(); i++) {
	      int[] e = (int[]) this.enemies.elementAt(i);
	      Renderer.drawRegion((short)26, x + e[1], y + GROUND, e[0] * 40, 0, 40, 40, (byte)33, (byte)0, 1, 0);
	    }
	    this.player.draw(x, y, this.frozen);
	    Effects.draw(3, 0);
	  }

	  /**
	   * The stamp's flash: renderMode 2 whitens the world under the stamp for this frame.
	   */
	  public void postUpdate() {
	    if (this.renderMode == 2) {
	      Renderer.drawRect(Renderer.getX(), Renderer.getY(), Renderer.getWidth(), Renderer.getHeight(), 16777215, true,
	        (byte)20, 10, 0);
	    }
	    this.renderMode = 0;
	  }

	  public void addItem(byte id, int[] attributes) {
	    for (int i = 0; i < this.inventory.items.size(); i++) {
	      InventoryItem item = (InventoryItem) this.inventory.items.elementAt(i);
	      if (item.getId() == id) {
	        item.count++;
	        return;
	      }
	    }
	    this.inventory.items.addElement(new InventoryItem(id, attributes));
	  }

	  public void advanceTask(int n) {
	    this.taskId += n * 10;
	    this.taskProgress = 0;
	    this.questActive = false;
	    save();
	  }

	  public void setQuestActive(boolean active) {
	    this.questActive = active;
	  }

	  public boolean[] getOpenDirections() {
	    return new boolean[5];
	  }

	  // Fire next to the elder: the pending task's dialogue, or the generic one while a task runs.
	  void talk() {
	    this.screen.switchScene(5);
	    this.screen.startQuest(this.questActive ? -1 : this.taskId / 10 - 1);
	  }

	  /**
	   * Hits the enemies from x up to range px ahead; a critical hit does double damage.
	   */
	  void strike(int x, int facing, int range, int power) {
	    for (int i = this.enemies.size() - 1; i >= 0 && this.questActive; i--) {
	      int[] e = (int[]) this.enemies.elementAt(i);
	      int ahead = facing == 1 ? e[1] - x : x - e[1];
	      if (ahead < -10 || ahead > range) continue;
	      e[2] -= Rand.below(100) < this.player.critRate ? power * 2 : power;
	      if (e[2] <= 0) {
	        this.enemies.removeElementAt(i);
	        kill(e[0]);
	      }
	    }
	  }

	  private void kill(int kind) {
	    if (this.player.demoMode) return;
	    this.player.gold += 5 + kind;
	    this.player.addExp(10 + kind * 2);
	    if (Rand.below(5) == 0) {
	      addItem((byte)(7 + Rand.below(2)), new int[6]);
	    }
	    if (++this.taskProgress < TARGETS[kind]) return;
	    this.questActive = false;
	    this.enemies.removeAllElements();
	    this.rewardGold = (kind + 1) * 100;
	    this.rewardExp = (kind + 1) * 50;
	    this.player.gold += this.rewardGold;
	    this.player.addExp(this.rewardExp);
	    if (this.taskId == 150) {
	      this.taskId = 155;
	    }
	    this.screen.switchScene(115);
	  }

	  public void save() {
	    Player p = this.player;
	    int[] values = { p.level, p.exp, p.maxExp, p.gold, p.hp, p.mp, p.maxMp, p.attackLevel, p.critLevel,
	        p.defenseLevel, p.lifeLevel, this.taskId, this.taskProgress, this.questActive ? 1 : 0, this.stage };
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    DataOutputStream out = new DataOutputStream(bytes);
	    try {
	      for (int i = 0; i < values.length; i++) {
	        out.writeInt(values[i]);
	      }
	      out.writeByte(this.inventory.items.size());
	      for (int i = 0; i < this.inventory.items.size(); i++) {
	        InventoryItem item = (InventoryItem) this.inventory.items.elementAt(i);
	        out.writeByte(item.getId());
	        out.writeInt(item.count);
	      }
	      SaveStore.write(bytes.toByteArray());
	    } catch (IOException e) {
	      // the save is left as it was
	    } catch (RecordStoreException e) {
	      // the save is left as it was
	    }
	  }

	  /**
	   * False when there is no save or it cannot be read.
	   */
	  public boolean loadSave() {
	    byte[] data = NumberDisplay.findRecord("zsgr0");
	    if (data == null) return false;
	    DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
	    Player p = this.player;
	    try {
	      p.level = in.readInt();
	      p.exp = in.readInt();
	      p.maxExp = in.readInt();
	      p.gold = in.readInt();
	      p.hp = in.readInt();
	      p.mp = in.readInt();
	      p.maxMp = in.readInt();
	      p.attackLevel = in.readInt();
	      p.critLevel = in.readInt();
	      p.defenseLevel = in.readInt();
	      p.lifeLevel = in.readInt();
	      this.taskId = in.readInt();
	      this.taskProgress = in.readInt();
	      this.questActive = in.readInt() == 1;
	      this.stage = in.readInt();
	      for (int n = in.readByte(); n > 0; n--) {
	        InventoryItem item = new InventoryItem(in.readByte(), new int[6]);
	        item.count = in.readInt();
	        this.inventory.items.addElement(item);
	      }
	    } catch (IOException e) {
	      return false;
	    }
	    p.recalcStats();
	    return true;
	  }
	}
