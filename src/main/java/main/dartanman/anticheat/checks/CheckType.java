/*
 * Category tag that each check passes to the Check constructor.
 */
package main.dartanman.anticheat.checks;

public enum CheckType {
	
	COMBAT, MOVEMENT, OTHER;
	
}
