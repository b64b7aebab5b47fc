/*
 * Root of the command errors, built on Bukkit's unchecked CommandException. Every message has the
 * form "/<command> - command <detail>". When an action is given, it is joined to the command name
 * with one space, e.g. "/uhcplayers untrack - command ...".
 */
package net.garravik.uhcforkeks.exceptions;

import org.bukkit.command.CommandException;

public class CommandParseException extends CommandException {
	private static String messageTemplate = "/%s - command %s";
	
	public CommandParseException() {
		super("Unknown command parse exception occurred.");
	}
	
	public CommandParseException(String name, String msg) {
		super(String.format(messageTemplate, name, msg));
	}
	
	public CommandParseException(String name, String action, String msg) {
		super(String.format(messageTemplate, name + " " + action, msg));
	}
}
