/*
 * Reports a subcommand word that matched no case. The word appears only inside the brackets:
 * "/uhcplayers - command has unknown action [foo]".
 */
package net.garravik.uhcforkeks.exceptions;

public class CommandUnknownActionException extends CommandParseException {
	private static String messageTemplate = "has unknown action [%s]";
	
	public CommandUnknownActionException(String name, String action) {
		super(name, String.format(messageTemplate, action));
	}	
}
