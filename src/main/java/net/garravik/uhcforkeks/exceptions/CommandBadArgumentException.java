/*
 * Reports a rejected argument by wrapping the given text in "has invalid argument [...]".
 * Subclasses pass their own phrase here, so all their messages share this bracketed form.
 */
package net.garravik.uhcforkeks.exceptions;

public class CommandBadArgumentException extends CommandParseException {
	private static String messageTemplate = "has invalid argument [%s]";
	
	public CommandBadArgumentException(String name, String argument) {
		super(name, String.format(messageTemplate, argument));
	}
	
	public CommandBadArgumentException(String name, String action, String argument) {
		super(name, action, String.format(messageTemplate, argument));
	}
}
