package app.landmarks;

/**
 * Command searching a geographic feature by name.
 */
public class DisplaySearch extends SearchCommand {
    
    /**
     * Creates a new command.
     * 
     * @param provider the search context provider
     */
    public DisplaySearch(SearchContext provider) {
        super(provider);
    }

    @Override
    public String getName() {
        // Appears in the search log line and in the progress dialog tag "SearcherByDisplay".
        return "Display";
    }

}
