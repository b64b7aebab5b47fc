/*
 * Signals a command whose argument count is not the required one. Only the expected count is used,
 * so expected 1 for "track" reads "/uhcplayers track - command has invalid number of arguments
 * [must be 1]".
 */
package net.garravik.uhcforkeks.exceptions;

public class CommandArgumentsExactNumberException extends CommandParseException {
	private static String messageTemplate = "has invalid number of arguments [must be %s]";
	
	public CommandArgumentsExactNumberException(String name, int expected, int received) {
		super(name, String.format(messageTemplate, expected, received));
	}
	
	public CommandArgumentsExactNumberException(String name, String action, int expected, int received) {
		super(name, action, String.format(messageTemplate, expected, received));
	}
}
