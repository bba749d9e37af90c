/*
 * Keeps the player's stats, position and current action, and turns key presses into attacks, jumps
 * and item use that reach the world through strike, talk and the inventory. Each frame, update
 * reads held keys while idle or running. Every action has a timer, and a one-shot action falls
 * back to idle (0) when its timer runs out, which is what lets the player run and use skills
 * again.
 */
package main;

import unnamed.Renderer;

/**
 * Yan Dan: runs with 4/6 or left/right, jumps with 1/2/3, attacks with 5 or fire, skills with 7
 * and 9, the ultimate with 0, and uses item 13 (hp) with * and item 14 (mp) with #.
 */
public class Player {
	  private static final int RUN = 2;
	  private static final int JUMP = 4;
	  private static final int ATTACK = 6;
	  private static final int SKILL_ONE = 12;
	  private static final int SKILL_TWO = 14;
	  private static final int ULTIMATE = 30;
	  public int hp;
	  public int maxHp;
	  public int mp;
	  public int maxMp = 50;
	  public int exp;
	  public int maxExp = 100;
	  public int level;
	  public int gold;
	  public int attack;
	  public int defense;
	  public int critRate;
	  public int attackLevel;
	  public int critLevel;
	  public int defenseLevel;
	  public int lifeLevel;
	  public boolean demoMode;
	  public boolean autoMove;
	  public int targetX;
	  public int targetY;
	  // 0 faces left, 1 faces right
	  public int facing = 1;
	  /**
	   * Foot position; y equal to GameWorld.GROUND means standing, and a smaller y means in the
	   * air.
	   */
	  int x = 100;
	  int y = GameWorld.GROUND;
	  private int vx;
	  private int vy;
	  private int action;
	  private int actionTimer;
	  private boolean loop;
	  private int frame;
	  private GameWorld world;

	  public Player(GameWorld world) {
	    this.world = world;
	    // Stats must exist before hp and mp are filled; a new level-0 player gets attack 10, crit
	    // 5, defence 2 and 200 max hp.
	    recalcStats();
	    this.hp = this.maxHp;
	    this.mp = this.maxMp;
	  }

	  public void recalcStats() {
	    this.attack = 10 + this.level * 3 + this.attackLevel * 5;
	    this.critRate = 5 + this.critLevel * 5;
	    this.defense = 2 + this.level + this.defenseLevel * 3;
	    this.maxHp = 200 + this.level * 20 + this.lifeLevel * 50;
	  }

	  public void setAction(int a, boolean loop) {
	    this.action = a;
	    this.loop = loop;
	    // Idle and run last 8 frames, jump and attack 6, the rest 10. A jump stays airborne for 15
	    // frames (vy -14, rising by 2 a frame, sums back to zero), so its action ends mid-air.
	    this.actionTimer = a == 0 || a == RUN ? 8 : a == JUMP || a == ATTACK ? 6 : 10;
	  }

	  /**
	   * 111 revives with full hp and mp and goes back to play.
	   */
	  public void trigger(int type, int arg) {
	    // Other types are ignored; state 5 paints the HUD and takes play keys.
	    if (type == 111) {
	      this.hp = this.maxHp;
	      this.mp = this.maxMp;
	      setAction(0, true);
	      GameScreen.instance.switchScene(5);
	    }
	  }

	  public void onKey(int key) {
	    switch (key) {
	    case -5:
	    case 53:
	      // Near the elder on the field, within 40 px of x 30, this key talks instead of
	      // attacking.
	      if (this.world.stage == 0 && Math.abs(this.x - GameWorld.ELDER_X) < 40) {
	        this.world.talk();
	        return;
	      }
	      skill(ATTACK, 0, 40, this.attack);
	      break;
	    case 55:
	      skill(SKILL_ONE, 10, 70, this.attack * 2);
	      break;
	    case 57:
	      skill(SKILL_TWO, 15, 100, this.attack * 3);
	      break;
	    case 48:
	      skill(ULTIMATE, 30, Renderer.getWidth(), this.attack * 5);
	      break;
	    case 49:
	      jump(-5);
	      break;
	    case 50:
	      jump(0);
	      break;
	    case 51:
	      jump(5);
	      break;
	    case 42:
	      // One item is spent even at full hp; the heal stops at maxHp.
	      if (useItem((byte)13)) this.hp = Math.min(this.maxHp, this.hp + 100);
	      break;
	    case 35:
	      if (useItem((byte)14)) this.mp = Math.min(this.maxMp, this.mp + 50);
	      break;
	    }
	  }

	  private void skill(int a, int cost, int range, int power) {
	    // Works only from idle or running and with enough mp, so a skill never drives mp below
	    // zero; the hit lands at once, not during the animation.
	    if (this.mp < cost || (this.action != 0 && this.action != RUN)) return;
	    this.mp -= cost;
	    setAction(a, false);
	    this.world.strike(this.x, this.facing, range, power);
	  }

	  private void jump(int dx) {
	    // No jump while airborne.
	    if (this.y < GameWorld.GROUND) return;
	    this.vx = dx;
	    this.vy = -14;
	    // A straight jump keeps the facing.
	    if (dx != 0) this.facing = dx > 0 ? 1 : 0;
	    setAction(JUMP, false);
	  }

	  private boolean useItem(byte id) {
	    if (this.world.inventory.countOf(id) == 0) return false;
	    GameScreen.consumeItem(id, 1);
	    return true;
	  }

	  void hurt(int power) {
	    if (this.demoMode) return;
	    // Damage is power minus defence, at least 1, and hp stops at 0: a kind-2 enemy's 11
	    // against defence 2 takes 9.
	    this.hp = Math.max(0, this.hp - Math.max(1, power - this.defense));
	  }

	  /**
	   * Past maxExp the level rises, which restores hp and mp.
	   */
	  void addExp(int n) {
	    // Gaining 250 at level 0: 250 ≥ 100 leaves 150, level 1, maxExp 200, and the loop stops.
	    this.exp += n;
	    while (this.exp >= this.maxExp) {
	      this.exp -= this.maxExp;
	      this.level++;
	      this.maxExp = (this.level + 1) * 100;
	      this.maxMp += 10;
	      recalcStats();
	      this.hp = this.maxHp;
	      this.mp = this.maxMp;
	    }
	  }

	  void update() {
	    // Walks toward the target at up to 4 px per axis a frame, ignoring keys, and clears itself
	    // on arrival.
	    if (this.autoMove) {
	      int dx = this.targetX - this.x;
	      this.facing = dx > 0 ? 1 : dx < 0 ? 0 : this.facing;
	      this.x += Math.max(-4, Math.min(4, dx));
	      this.y += Math.max(-4, Math.min(4, this.targetY - this.y));
	      this.autoMove = this.x != this.targetX || this.y != this.targetY;
	    } else if (!this.demoMode && (this.action == 0 || this.action == RUN)) {
	      int bits = KeyState.bits;
	      // Left is tested first, so holding both directions runs left.
	      if ((bits & (KeyState.mask(-3) | KeyState.mask(52))) != 0) {
	        this.facing = 0;
	        this.x -= 5;
	        if (this.action != RUN) setAction(RUN, true);
	      } else if ((bits & (KeyState.mask(-4) | KeyState.mask(54))) != 0) {
	        this.facing = 1;
	        this.x += 5;
	        if (this.action != RUN) setAction(RUN, true);
	      } else if (this.action == RUN) {
	        setAction(0, true);
	      }
	    }
	    if (this.vy != 0 || this.y < GameWorld.GROUND) {
	      this.x += this.vx;
	      this.y += this.vy;
	      this.vy += 2;
	      if (this.y >= GameWorld.GROUND) {
	        this.y = GameWorld.GROUND;
	        this.vy = 0;
	        this.vx = 0;
	      }
	    }
	    // Keeps x at least 10 px inside each screen edge.
	    this.x = Math.max(10, Math.min(Renderer.getWidth() - 10, this.x));
	    if (--this.actionTimer <= 0) {
	      // A looping action rearms 8 frames; a one-shot action returns to idle.
	      if (this.loop)
	        this.actionTimer = 8;
	      else
	        setAction(0, true);
	    }
	  }

	  /**
	   * Four 40-px frames; attacks show their reach as a white slash in front.
	   */
	  void draw(int ox, int oy, boolean frozen) {
	    // Only the run action uses this counter; other actions draw the first 40-px frame.
	    if (!frozen) this.frame = (this.frame + 1) % 4;
	    Renderer.drawRegion((short)23, ox + this.x, oy + this.y, this.action == RUN ? this.frame * 40 : 0, 0, 40, 48,
	      (byte)33, (byte)(this.facing == 0 ? 2 : 0), 2, 0);
	    if (this.action == ATTACK || this.action == SKILL_ONE || this.action == SKILL_TWO || this.action >= ULTIMATE) {
	      Renderer.drawRect(ox + this.x + (this.facing == 1 ? 14 : -14), oy + this.y - 30, 30, 6, 16777215, true,
	        (byte)(this.facing == 1 ? 20 : 24), 2, 0);
	    }
	  }
	}
