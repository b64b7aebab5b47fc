/*
 * Reports a team argument that was not accepted, with the team text placed in the shared bracket:
 * "... has invalid argument [bad team X]".
 */
package net.garravik.uhcforkeks.exceptions;

public class CommandBadTeamException extends CommandBadArgumentException {
	private static String messageTemplate = "bad team %s";
	
	public CommandBadTeamException(String name, String argument) {
		super(name, String.format(messageTemplate, argument));
	}
	
	public CommandBadTeamException(String name, String action, String argument) {
		super(name, action, String.format(messageTemplate, argument));
	}
}
