/*
 * Reports a player argument that matched no one. The manager throws it when no online player has
 * that name, so the message reads "... invalid argument [bad player Name]".
 */
package net.garravik.uhcforkeks.exceptions;

public class CommandBadPlayerException extends CommandBadArgumentException {
	private static String messageTemplate = "bad player %s";
	
	public CommandBadPlayerException(String name, String argument) {
		super(name, String.format(messageTemplate, argument));
	}
	
	public CommandBadPlayerException(String name, String action, String argument) {
		super(name, action, String.format(messageTemplate, argument));
	}
}
