/*
 * Reports an achievement argument that was not accepted. The text nests inside the bad-argument
 * wording: "/<command> - command has invalid argument [bad achievement X]".
 */
package net.garravik.uhcforkeks.exceptions;

public class CommandBadAchievementException extends CommandBadArgumentException {
	private static String messageTemplate = "bad achievement %s";
	
	public CommandBadAchievementException(String name, String argument) {
		super(name, String.format(messageTemplate, argument));
	}
	
	public CommandBadAchievementException(String name, String action, String argument) {
		super(name, action, String.format(messageTemplate, argument));
	}
}
