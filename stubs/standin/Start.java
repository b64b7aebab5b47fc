// Stand-in for a Minecraft (Bukkit) server's console, not a real one (see README): starts the
// stand-in server with JSONTexter and UHCForKeks, lets each argument join as a player, then runs
// each input line as a console command while the clock runs in real time, on one thread as a
// server's main thread does. It ends at the end of input or on "stop".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Start {
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("plugins"));
        server.loadPlugin("net/garravik/jsontexter/plugin.yml");
        server.loadPlugin("plugin.yml");
        for (String name : args) server.join(name);

        final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(new Runnable() {
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                    for (String line; (line = in.readLine()) != null; ) lines.add(line.trim());
                }
                catch (IOException e) { e.printStackTrace(); }
                lines.add("stop");
            }
        });
        reader.setDaemon(true);
        reader.start();

        long started = System.nanoTime();
        for (String line; !"stop".equals(line = lines.poll(50, TimeUnit.MILLISECONDS)); ) {
            server.tick((System.nanoTime() - started) / 50000000 - server.ticks);
            if (line != null && !line.isEmpty()) server.dispatchCommand(server.console, line);
        }
    }
}
