/*
 * Rejects a command that a player sent when only the console may run it. The fixed text has no
 * placeholders, so formatting leaves it unchanged.
 */
package net.garravik.uhcforkeks.exceptions;

public class CommandConsoleOnlyException extends CommandExecutorException {
	private static String messageTemplate = "cannot be run by player";
	
	public CommandConsoleOnlyException(String name) {
		super(name, String.format(messageTemplate));
	}
	
	public CommandConsoleOnlyException(String name, String action) {
		super(name, action, String.format(messageTemplate));
	}
}
