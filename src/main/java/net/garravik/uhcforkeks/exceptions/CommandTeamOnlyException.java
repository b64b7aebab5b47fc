/*
 * Rejects a command from a sender who belongs to no team. The constant text has no placeholders,
 * so String.format returns it as written.
 */
package net.garravik.uhcforkeks.exceptions;

public class CommandTeamOnlyException extends CommandExecutorException {
	private static String messageTemplate = "must be run by someone in a team";
	
	public CommandTeamOnlyException(String name) {
		super(name, String.format(messageTemplate));
	}
	
	public CommandTeamOnlyException(String name, String action) {
		super(name, action, String.format(messageTemplate));
	}
}
