/*
 * Stand-in for the PC program that the phone remote talks to. It runs nothing on this machine:
 * it prints each command it receives in words, keeps a virtual cursor that the mouse commands
 * move, and streams frames of its own screen (the cursor on a plain background) as uncompressed
 * BMP images while the phone asks for them. Shell lines and shutdowns are only printed.
 *
 * Run: java stubs/pc/PcServer.java [port] [image port] [WxH]   (defaults 7788 7789 1920x1080)
 *
 * Protocol: on the command port it first sends one line "W:H", then reads one UTF-8 line per
 * command. On the image port it reads "dimen:W:H" (the phone's screen) and, between the
 * startImg and stopImg commands, sends frames, each followed by the bytes 0x13 0x57 0x0B.
 */
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class PcServer {
	private static final byte[] END = { 0x13, 0x57, 0x0B };
	private static int width = 1920, height = 1080;
	private static volatile int cursorX, cursorY;
	private static volatile boolean streaming = false;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 7788;
		int imagePort = args.length > 1 ? Integer.parseInt(args[1]) : 7789;
		if (args.length > 2) {
			String[] size = args[2].split("x");
			width = Integer.parseInt(size[0]);
			height = Integer.parseInt(size[1]);
		}
		cursorX = width / 2;
		cursorY = height / 2;
		final ServerSocket images = new ServerSocket(imagePort);
		new Thread(() -> accept(images, false)).start();
		System.out.println("PC stand-in: screen " + width + "x" + height + ", commands on port "
				+ port + ", images on port " + imagePort);
		accept(new ServerSocket(port), true);
	}

	private static void accept(ServerSocket server, boolean commands) {
		while (true) {
			try {
				Socket socket = server.accept();
				new Thread(() -> {
					try (socket) {
						if (commands)
							serveCommands(socket);
						else
							serveImages(socket);
					} catch (IOException e) {
						System.out.println("connection ended: " + e.getMessage());
					}
				}).start();
			} catch (IOException e) {
				System.out.println("accept failed: " + e.getMessage());
				return;
			}
		}
	}

	private static void serveCommands(Socket socket) throws IOException {
		System.out.println("phone connected from " + socket.getInetAddress().getHostAddress());
		OutputStream out = socket.getOutputStream();
		out.write((width + ":" + height + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
				StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null)
			System.out.println(line + " -> " + describe(line));
		System.out.println("phone disconnected");
	}

	/** What the PC would do for one command; mouse commands move the virtual cursor. */
	static String describe(String line) {
		String[] part = line.split(":", 2);
		String arg = part.length > 1 ? part[1] : "";
		switch (part[0]) {
		case "mouseDown": return "left button down " + pointTo(arg);
		case "mouseUp": return "left button up " + pointTo(arg);
		case "move": return "cursor moved " + pointTo(arg);
		case "click": return "left click " + pointTo(arg);
		case "doubleClick": return "double click " + pointTo(arg);
		case "rightClick": return "right click " + pointTo(arg);
		case "moveBy":
			String[] d = arg.split(":");
			setCursor(cursorX + Integer.parseInt(d[0]), cursorY + Integer.parseInt(d[1]));
			return "cursor moved by (" + d[0] + "," + d[1] + ") to " + cursor();
		case "wheel": return "wheel scrolled by " + arg;
		case "keyDown": return "key down '" + (char) Integer.parseInt(arg) + "' (" + arg + ")";
		case "keyUp": return "key up '" + (char) Integer.parseInt(arg) + "' (" + arg + ")";
		case "dos": return "would run the shell line: " + arg;
		case "close": return "would close the window (Alt+F4)";
		case "enter": return "key Enter";
		case "lockScreen": return "would lock the screen";
		case "pptF5": return "key F5 (start the slide show)";
		case "pptEsc": return "key Esc (end the slide show)";
		case "pptPrevious": return "key Page Up (previous slide)";
		case "pptNext": return "key Page Down (next slide)";
		case "pptUp": return "key Up";
		case "pptDown": return "key Down";
		case "startImg": streaming = true; return "screen frames start";
		case "stopImg": streaming = false; return "screen frames stop";
		default: return "unknown command";
		}
	}

	/** "x:y" in PC pixels, or -1:-1 for where the cursor is. */
	private static String pointTo(String arg) {
		String[] p = arg.split(":");
		int x = Integer.parseInt(p[0]), y = Integer.parseInt(p[1]);
		if (x != -1 || y != -1)
			setCursor(x, y);
		return "at " + cursor();
	}

	private static void setCursor(int x, int y) {
		cursorX = Math.max(0, Math.min(width - 1, x));
		cursorY = Math.max(0, Math.min(height - 1, y));
	}

	private static String cursor() {
		return "(" + cursorX + "," + cursorY + ")";
	}

	private static void serveImages(Socket socket) throws IOException {
		InputStream in = socket.getInputStream();
		byte[] buf = new byte[64];
		int n = in.read(buf);
		System.out.println("image connection: " + (n > 0 ? new String(buf, 0, n, StandardCharsets.UTF_8) : ""));
		OutputStream out = socket.getOutputStream();
		while (true) {
			if (streaming) {
				out.write(frame());
				out.write(END);
				out.flush();
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** A 24-bit BMP of the screen: light grey, with the cursor as a dark red square. */
	static byte[] frame() {
		int row = (width * 3 + 3) / 4 * 4;
		ByteArrayOutputStream bmp = new ByteArrayOutputStream(54 + row * height);
		bmp.write('B');
		bmp.write('M');
		writeInt(bmp, 54 + row * height);
		writeInt(bmp, 0);
		writeInt(bmp, 54);
		writeInt(bmp, 40);
		writeInt(bmp, width);
		writeInt(bmp, height);
		writeInt(bmp, 1 | 24 << 16);
		writeInt(bmp, 0);
		writeInt(bmp, row * height);
		writeInt(bmp, 2835);
		writeInt(bmp, 2835);
		writeInt(bmp, 0);
		writeInt(bmp, 0);
		int cx = cursorX, cy = cursorY;
		for (int y = height - 1; y >= 0; y--) {
			for (int x = 0; x < width; x++) {
				boolean onCursor = x >= cx && x < cx + 16 && y >= cy && y < cy + 16;
				bmp.write(onCursor ? 0x20 : 0xE0);
				bmp.write(onCursor ? 0x20 : 0xE0);
				bmp.write(onCursor ? 0xB0 : 0xE0);
			}
			for (int p = width * 3; p < row; p++)
				bmp.write(0);
		}
		return bmp.toByteArray();
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		for (int i = 0; i < 4; i++)
			out.write(v >> (8 * i));
	}
}
