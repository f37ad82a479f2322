/*
 * Runs a Bukkit plugin that keeps a list of "visitors", meaning online players without the
 * "novisiteur" permission, so that priority players can take their slots when the server is full.
 * onEnable registers the listeners, reads the language code from options.txt through chargement,
 * starts an hourly task that rebuilds the visitor list, and starts stats sending. The static
 * visiteurs list and the langue field are shared with LoginPlayerPriorityListener, which reads
 * langue through its plugin reference. Commands report the version, reload the language, or print
 * the visitor list.
 */
package dean79.LoginPlayerPriority;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class LoginPlayerPriority extends JavaPlugin {
	static final Logger log = Logger.getLogger("Minecraft");
	/**
	 * Each constructor call also stores this plugin in the listener's static plugin field, which
	 * the handlers use to read langue.
	 */
	private final LoginPlayerPriorityListener player_prelogin = new LoginPlayerPriorityListener(this);
	private final LoginPlayerPriorityListener player_kick = new LoginPlayerPriorityListener(this);
	private final LoginPlayerPriorityListener player_quit = new LoginPlayerPriorityListener(this);
	private final LoginPlayerPriorityListener player_join = new LoginPlayerPriorityListener(this);

	/**
	 * Defaults to French until chargement reads options.txt; "fr" and "es" choose French and
	 * Spanish messages, and any other value gives English.
	 */
	String langue = "fr";
	String version = "1.4";
	
	
	/**
	 * Creates the plugin folder and a default options.txt when they are absent, then sets langue
	 * from the last "Langue" line found in the file.
	 */
	public void chargement() {
  	   //Chargement du fichier de configuration
				File folder_plugin = new File("plugins/LoginPlayerPriority");
				if(!folder_plugin.exists())
					folder_plugin.mkdir();
		        
		        //crée le fichier des options s'il n'existe pas
				File fichier_option = new File("plugins/LoginPlayerPriority/options.txt");
		        if(!fichier_option.exists())
		        {
			        FileWriter fw;
			        try {
				        fw = new FileWriter(fichier_option);
				        fw.write("# Fichier de configuration de LoginPlayerPriority " + "\r\n");	
				        fw.write("# N'utilisez pas TAB. Utilisez des espaces " + "\r\n");	
				        fw.write("# [En] Link of the plugin page : http://dev.bukkit.org/server-mods/LoginPlayerPriority/ " + "\r\n");	
				        fw.write("# [Fr] Lien de la page du plugin : http://dev.bukkit.org/server-mods/LoginPlayerPriority/ " + "\r\n");	
				        fw.write("  " + "\r\n");
				        fw.write("# Choix de la langue (fr,en,es)  " + "\r\n");	
				        fw.write("# fr = french / français  ;  en = english / anglais  ; es = Spanish / Espagnol" + "  \r\n");	
				        fw.write("Langue=fr" + "\r\n");	
				        fw.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
		        }
		        
		        //verif si option existe puis chargement
		        
			    Scanner scanner;
				try {
					scanner = new Scanner(fichier_option);
					while (scanner.hasNextLine()) { 
					String line = scanner.nextLine();
					// A line that contains '#' anywhere is skipped whole, so a value followed by a
					// trailing comment is ignored.
					if(!line.contains("#"))
					{
				        // Removing spaces first means "Langue = es" becomes "Langue=es", so the
				        // fixed offset below still works.
				        line= line.replace(" ","");
				        if(line.contains("Langue")) {
								 // Offset 7 skips the text "Langue=", so "Langue=en" gives "en";
								 // any text after the code stays part of langue.
								 langue = line.substring(7);
				        }
					}
					}
					scanner.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

	 }
 
	public void onEnable() {
	   PluginManager pluginManager = Bukkit.getServer().getPluginManager();
	   pluginManager.registerEvents(player_quit, this);
	   pluginManager.registerEvents(player_prelogin, this);
	   pluginManager.registerEvents(player_kick, this);
	   pluginManager.registerEvents(player_join, this);
	   // Runs after the listeners are registered, so events that arrive before the file is read
	   // see the default "fr".
	   chargement();
	   
	   
	   // Toutes les heures lancé le check du nb visiteur
	   getServer().getScheduler().runTaskTimer(this, new Runnable() {  @Override  public void run() { 
		   if (langue.equalsIgnoreCase("fr"))
				System.out.println("[LPP] test presence visiteur");  
		   else if (langue.equalsIgnoreCase("es"))
				System.out.println("[LPP] probar la presencia de visitantes");  
		   else
				System.out.println("[LPP] visitor presence test");  
		   
			Player[] list_player = Bukkit.getOnlinePlayers();
			int i=0;
			try {
				// Clearing first makes the list hold only players who are online now and lack the
				// permission, in the array's order.
				visiteurs.clear(); // reset du tableau visiteurs
				// The loop has no length check; reading past the end of the array throws, and the
				// empty catch below treats that as the end of the list.
				while(list_player[i] != null) {
  	    		   Player player_verif = list_player[i];
  	    		   
	  	    	    if(!player_verif.hasPermission("novisiteur"))
	  	    	    	visiteurs.add(player_verif.getName());
	  	    	   
  	    	   i++;
				}
				
			}
			catch (Exception e) {
				// fin du tableau
			}
	   } }, 120L, (60L * 20L * 60L)); // Warm up, repete 1 heures

	   
	   // send stats
	   try {
		    // An IOException from creating or starting Metrics is swallowed, so a stats failure
		    // does not stop the plugin from enabling.
		    Metrics metrics = new Metrics(this);
		    metrics.start();
		} catch (IOException e) {
		    // Failed to submit the stats :-(
		}
	   
	   }
	
	
	public void onDisable() {
	 }
	
    // liste des visiteurs
    public static ArrayList<String> visiteurs = new ArrayList<String>();

    /**
     * Counts the names currently in the shared list, including those added by the join handler
     * since the last hourly rebuild.
     */
    public int nbvisiteur(){
    	return visiteurs.size();
    }
      	
  	/**
  	 * Matches on the label the sender typed, and the three checks are independent; it returns true
  	 * in every case, so Bukkit never shows a usage message.
  	 */
  	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
  	
  		if (commandLabel.equalsIgnoreCase("lpp-version")) {
  			sender.sendMessage("LoginPlayerPriority version : " + version + " - Plugin by ExampleAuthor");
  		}
  		
  	   	//Reload fichier de configuration
  		if (commandLabel.equalsIgnoreCase("lpp-reload")) {
  			sender.sendMessage("Reload LoginPlayerPriority . . .");
  			// Reloading only rereads langue; the visitor list is left as it is.
  			chargement();
  			//message en fin de reload
  			if (langue.equalsIgnoreCase("fr"))
  				sender.sendMessage("Reload LoginPlayerPriority terminé.");
  			
  			else if (langue.equalsIgnoreCase("es"))
  				sender.sendMessage("Reload LoginPlayerPriority completado.");
  			
      		else
  				sender.sendMessage("Reload LoginPlayerPriority finished.");
  		}
  		
  		//Affiche la liste des joueurs sans priorité
  		if (commandLabel.equalsIgnoreCase("lpp")) {
  			//Titre
  			if (langue.equalsIgnoreCase("fr"))
  				sender.sendMessage("--- Liste des visiteurs ---");
  			
  			else if (langue.equalsIgnoreCase("es"))
  				sender.sendMessage("--- Lista de los visitantes ---");
  			
      		else
  				sender.sendMessage("--- List of visitors ---");
  			
  			//liste
  			int i=0;
    		try {
    		// Indexing past the last name throws, and the catch ends the loop; an empty list
    		// prints only the two titles.
    		while(visiteurs.get(i) != null) {
  	    		   sender.sendMessage(visiteurs.get(i));
  	    		   i++;
    		}
    		}
    		catch (Exception e) {
    			// fin du tableau
    		}
    		
  			//Titre
  			if (langue.equalsIgnoreCase("fr"))
  				sender.sendMessage("--- Fin liste des visiteurs ---");
  			
  			else if (langue.equalsIgnoreCase("es"))
  				sender.sendMessage("--- End lista de visitantes ---");
  			
      		else
  				sender.sendMessage("--- End list of visitors ---");
  		}
  		
  		return true;
  	}
   

}
