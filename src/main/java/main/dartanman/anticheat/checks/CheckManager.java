/*
 * Creates each detection once and keeps it in a list. Constructing a check is what registers it
 * with the server, so the list only holds references to the checks. Main builds one instance
 * during onEnable.
 */
package main.dartanman.anticheat.checks;

import java.util.ArrayList;
import java.util.List;

import main.dartanman.anticheat.checks.chat.SpamBotCheck;
import main.dartanman.anticheat.checks.movement.AutoSneakCheck;
import main.dartanman.anticheat.checks.movement.AutoSprintCheck;
import main.dartanman.anticheat.checks.movement.FastLadderCheck;
import main.dartanman.anticheat.checks.movement.FlightCheck;
import main.dartanman.anticheat.checks.movement.NoWebCheck;
import main.dartanman.anticheat.checks.movement.SpeedCheck;
import main.dartanman.anticheat.checks.other.LiquidsCheck;

public class CheckManager {
	
	public List<Check> checks = new ArrayList<Check>();
	
	public CheckManager() {
		init();
	}
	
	/**
	 * Called from the constructor. Calling it again would create and register a second listener
	 * for every check, so each detection would run twice per event.
	 */
	public void init() {
		addCheck(new SpeedCheck());
		addCheck(new AutoSneakCheck());
		addCheck(new AutoSprintCheck());
		addCheck(new FlightCheck());
		addCheck(new LiquidsCheck());
		addCheck(new NoWebCheck());
		addCheck(new FastLadderCheck());
		addCheck(new SpamBotCheck());
	}
	
	public void addCheck(Check check) {
		checks.add(check);
	}
	
}
