/*
 * Signals a command given too few arguments. Only the minimum appears in the message, so an
 * expected 1 reads "/uhcplayers - command has invalid number of arguments [at least 1]".
 */
package net.garravik.uhcforkeks.exceptions;

public class CommandArgumentsAtLeastNumberException extends CommandParseException {
	private static String messageTemplate = "has invalid number of arguments [at least %s]";
	
	public CommandArgumentsAtLeastNumberException(String name, int expected, int received) {
		super(name, String.format(messageTemplate, expected));
	}
	
	public CommandArgumentsAtLeastNumberException(String name, String action, int expected, int received) {
		super(name, action, String.format(messageTemplate, expected));
	}
}
