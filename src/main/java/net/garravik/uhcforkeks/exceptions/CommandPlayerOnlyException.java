/*
 * Rejects a command that the console sent when it needs a player sender. The constant text has no
 * placeholders, so String.format returns it as is.
 */
package net.garravik.uhcforkeks.exceptions;

public class CommandPlayerOnlyException extends CommandExecutorException {
	private static String messageTemplate = "cannot be run by console";
	
	public CommandPlayerOnlyException(String name) {
		super(name, String.format(messageTemplate));
	}
	
	public CommandPlayerOnlyException(String name, String action) {
		super(name, action, String.format(messageTemplate));
	}
}
